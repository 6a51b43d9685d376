package com.tencent.qlauncher.common;

import android.view.MotionEvent;
import android.view.View;

/** Whether a touch falls on a view, by the touch's screen position and the view's place on screen. */
public final class TouchHitTester {

    private TouchHitTester() {
    }

    public static boolean isTouchInside(MotionEvent event, View view) {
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
