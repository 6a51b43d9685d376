/*
 * Checks the event's raw point against a rect built from the view's screen location and size.
 */
package com.tencent.qlauncher.common;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/** Whether a touch falls on a view: the event's screen point is tested against the view's screen rect. */
public final class TouchHitTester {
    private TouchHitTester() {
    }

    public static boolean isTouchInside(MotionEvent event, View view) {
        // A view that is not VISIBLE never counts as hit, even when its rect covers the point.
        if (event == null || view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // Raw coordinates are truncated and the right edge is excluded: at x 100, width 50, 149.9
        // hits and 150 does not.
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
