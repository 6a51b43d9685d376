package com.tencent.tms.launcher.spread;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch and scroll events to the plugin only once it exists and is enabled.
 */
final class SpreadTouchHandler implements SpreadListener {

    final SpreadMainView spreadView;

    SpreadTouchHandler(SpreadMainView spreadView) {
        this.spreadView = spreadView;
    }

    /**
     * Touch events also require the main view to be attached and visible; otherwise false is
     * returned so the host keeps the event.
     */
    @Override
    public final boolean onTouchDown(MotionEvent event) {
        if (spreadView.disabled || spreadView.mainView == null
                || spreadView.mainView.getVisibility() != View.VISIBLE
                || spreadView.pluginView == null)
            return false;
        return spreadView.pluginView.interceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchMove(MotionEvent event) {
        if (spreadView.disabled || spreadView.mainView == null
                || spreadView.mainView.getVisibility() != View.VISIBLE
                || spreadView.pluginView == null)
            return false;
        return spreadView.pluginView.dispatchTouchEvent(event);
    }

    @Override
    public final void onScroll(int newWhich) {
        if (spreadView.disabled || spreadView.pluginView == null)
            return;
        spreadView.pluginView.onWindowModeChanged(newWhich);
    }

    /**
     * Closing the page destroys the plugin instance, not just pauses it.
     */
    @Override
    public final void onClosed() {
        if (spreadView.disabled || spreadView.pluginView == null)
            return;
        spreadView.pluginView.onDestroy();
    }

    @Override
    public final void onOpened() {
        if (spreadView.disabled || spreadView.pluginView == null)
            return;
        spreadView.pluginView.onResume();
    }
}
