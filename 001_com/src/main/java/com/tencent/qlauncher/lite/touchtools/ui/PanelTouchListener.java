/*
 * Gives touched panel views press feedback through the helper's alpha update: state 1 while the
 * finger is down or moving, and state 2 when it lifts or the gesture is cancelled.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

final class PanelTouchListener implements View.OnTouchListener {
    final TouchOpenPanel panel;

    PanelTouchListener(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // down / move: pressed state
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                TouchToolsHelper.updateFastLinkAlpha(this.panel.context, view, 1);
                break;
            // up / cancel: released state
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                TouchToolsHelper.updateFastLinkAlpha(this.panel.context, view, 2);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still run after the alpha change.
        return false;
    }
}
