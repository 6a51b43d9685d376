/*
 * Sets a view's alpha to half when it is pressed, and back to full on release or cancel.
 */
package com.tencent.qrcode;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a bottom-bar text while it is pressed; the click itself goes to its click listener.
 */
final class HDIconButtonClickListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            v.setAlpha(0.5f);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            v.setAlpha(1.0f);
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
