/*
 * Closes a CustomPopupWindow when a touch lands outside it.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The tip window is not touchable and only watches outside touches, so a touch anywhere else
 * closes it, as the Back key does.
 */
final class TipsTouchListener implements View.OnTouchListener {
    final CustomPopupWindow window;

    TipsTouchListener(CustomPopupWindow window) {
        this.window = window;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            window.dismiss();
        }
        // Returning false leaves the event unconsumed, so other listeners still receive it.
        return false;
    }
}
