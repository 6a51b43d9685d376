/*
 * Makes every scroll take 300 ms, whatever duration the caller asks for.
 */
package com.tencent.qlauncher.lite.touchtools.ui.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * Pager scroller that always pages in the same time, whatever the distance.
 */
public final class FixedSpeedScroller extends Scroller {
    private static final int DURATION = 300;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored and replaced by DURATION.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would use the Scroller default duration, so it is routed to 300
        // ms as well.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
