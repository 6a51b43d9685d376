/*
 * Listens to the bottom cover's exit animation and acts only when it ends.
 */
package com.tencent.qrcode;

import android.view.View;
import android.view.animation.Animation;

/**
 * The bottom cover has slid away: it is hidden.
 */
final class BottomExitAnimationListener implements Animation.AnimationListener {

    private final CaptureActivity activity;

    BottomExitAnimationListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE, so surrounding views do not
        // shift.
        activity.bottomImageView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
