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
        // MotionEvent action codes 0 to 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and
        // ACTION_CANCEL.
        switch (motionEvent.getAction()) {
            // down / move: pressed state
            case 0:
            case 2:
                TouchToolsHelper.updateFastLinkAlpha(this.panel.context, view, 1);
                break;
            // up / cancel: released state
            case 1:
            case 3:
                TouchToolsHelper.updateFastLinkAlpha(this.panel.context, view, 2);
                break;
        }
        // Returning false leaves the event for the view's own click handling.
        return false;
    }
}
