/*
 * An icon view that redraws whenever the time may have changed, by listening for time broadcasts
 * while it is attached to a window.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The clock icon (theme clock template 0): it shows the time, so it redraws every minute.
 * The item draws its themed icon (LauncherIconView); this view asks it again on each time
 * broadcast.
 */
public class LauncherClockView extends LauncherIconView {

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver only schedules a redraw and keeps no time state of its own.
            invalidate();
        }
    };

    public LauncherClockView(Context context) {
        super(context);
        mIconType = 102;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ACTION_TIME_TICK is sent every minute and only reaches receivers registered in code. The
        // other actions cover manual clock, time zone and date changes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with the registration in onAttachedToWindow. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getContext().unregisterReceiver(timeReceiver);
    }
}
