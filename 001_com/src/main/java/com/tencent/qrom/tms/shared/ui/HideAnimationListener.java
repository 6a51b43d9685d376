/*
 * Animation callback that tears down the share panel's mask when the fade ends. It hides the
 * manager's maskView, detaches it from parentView when that is set, and clears the field so a
 * later end does nothing.
 */
package com.tencent.qrom.tms.shared.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the share panel's dimming mask once its fade-out ends.
 */
final class HideAnimationListener implements Animation.AnimationListener {
    final SharePopViewManager manager;

    HideAnimationListener(SharePopViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (manager.maskView != null) {
            manager.maskView.setVisibility(View.GONE);
            if (manager.parentView != null) {
                manager.parentView.removeView(manager.maskView);
            }
            manager.maskView = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
