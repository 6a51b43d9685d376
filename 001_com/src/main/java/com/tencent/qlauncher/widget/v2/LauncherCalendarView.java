/*
 * A calendar variant of LauncherClockView that keeps its time-broadcast redraws and only sets a
 * different mIconType.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;

/**
 * The calendar icon: it shows today's date, so it redraws on the time broadcasts as the clock
 * icon does (the date change among them).
 */
public class LauncherCalendarView extends LauncherClockView {

    public LauncherCalendarView(Context context) {
        super(context);
        // This replaces the value LauncherClockView's constructor has just set.
        mIconType = 103;
    }
}
