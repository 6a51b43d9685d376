/*
 * Changes a slot's look while it is pressed: the helper is called with mode 1 on down and move,
 * and with mode 2 on up and cancel.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

final class PanelTouchListener4 implements View.OnTouchListener {
    final TouchUsePanel owner;

    PanelTouchListener4(TouchUsePanel panel) {
        owner = panel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                TouchToolsHelper.updateFastLinkAlpha(owner.context, v, 1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                TouchToolsHelper.updateFastLinkAlpha(owner.context, v, 2);
                break;
        }
        // Returning false leaves the event unconsumed, so the click and long-click listeners on
        // the same view still fire.
        return false;
    }
}
