/*
 * Listens to the bottom cover's enter animation and acts only when it starts.
 */
package com.tencent.qrcode;

import android.view.View;
import android.view.animation.Animation;

/**
 * The bottom cover slides back over the viewfinder: it shows from the start.
 */
final class BottomEnterAnimationListener implements Animation.AnimationListener {

    private final CaptureActivity activity;

    BottomEnterAnimationListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The exit listener left the view invisible, so it must be shown at the start or the
        // slide-in would not be seen.
        activity.bottomImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
