/*
 * Calls performClick for every touch event, not only a finished tap, and returns false so the
 * view's normal touch handling still runs.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.view.MotionEvent;
import android.view.View;

final class ThemeLocalTouchListener implements View.OnTouchListener {
    final ThemeLocalListFrame frame;

    ThemeLocalTouchListener(ThemeLocalListFrame frame) {
        this.frame = frame;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.performClick();
        return false;
    }
}
