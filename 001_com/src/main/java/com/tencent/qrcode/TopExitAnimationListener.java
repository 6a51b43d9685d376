/*
 * Waits for the animation's end before hiding the top layout, so the layout stays visible during
 * the slide.
 */
package com.tencent.qrcode;

import android.view.View;
import android.view.animation.Animation;

/**
 * The top cover has slid away: it is hidden and keys work again.
 */
final class TopExitAnimationListener implements Animation.AnimationListener {

    private final CaptureActivity activity;

    TopExitAnimationListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topLayout.setVisibility(View.INVISIBLE);
        // Clearing decodeInProgress here ties the flag to the end of this animation, not to the
        // decode itself.
        activity.decodeInProgress = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
