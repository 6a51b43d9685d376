/*
 * Changes a touched view's alpha through TouchToolsHelper.updateFastLinkAlpha. It passes mode 1
 * while the finger is down or moving, and mode 2 on release or cancel.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

final class PanelTouchListener3 implements View.OnTouchListener {
    final TouchSwitchPanel panel;

    PanelTouchListener3(TouchSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                TouchToolsHelper.updateFastLinkAlpha(panel.context, view, 1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                TouchToolsHelper.updateFastLinkAlpha(panel.context, view, 2);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click listener still receives
        // the tap.
        return false;
    }
}
