/*
 * Reacts to the end of the bottom text animation by refreshing the floating view and showing the
 * thumbnail window.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.qlauncher.lite.touchtools.FloatViewService;

final class PanelAnimationListener implements Animation.AnimationListener {

    final FullScreenImagePanel panel;

    PanelAnimationListener(FullScreenImagePanel fullScreenImagePanel) {
        panel = fullScreenImagePanel;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        FloatViewService.getInstance().refreshFloatView();
        panel.fullImageView.setVisibility(View.VISIBLE);
        // After 100 ms the full-screen overlay is removed; after 3000 ms dismiss removes the
        // thumbnail unless a tap already did.
        panel.handler.postDelayed(new RemovePanelTask(this), 100);
        panel.handler.postDelayed(new HidePanelTask(this), 3000);
    }

}
