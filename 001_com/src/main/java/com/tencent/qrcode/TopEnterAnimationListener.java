/*
 * Makes the activity's top layout visible as soon as the animation starts, so it shows for the
 * whole slide and does not pop in at the end; end and repeat do nothing.
 */
package com.tencent.qrcode;

import android.view.View;
import android.view.animation.Animation;

/**
 * The top cover slides back over the viewfinder: it shows from the start.
 */
final class TopEnterAnimationListener implements Animation.AnimationListener {

    private final CaptureActivity activity;

    TopEnterAnimationListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
