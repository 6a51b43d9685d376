/*
 * Compares the event's raw float position with the view's on-screen bounds, left and top
 * inclusive, right and bottom exclusive.
 */
package com.tencent.qlauncher.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Whether a touch falls on a view.
 */
public final class TouchUtils {
    private TouchUtils() {
    }

    /** True when the event's screen position lies inside the view's bounds on screen. */
    public static boolean isTouchInside(MotionEvent event, View view) {
        // Unlike TouchHitTester, visibility is not checked, so an invisible view can still count
        // as hit.
        if (event == null || view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
