/*
 * Ties the fan's degree animator to the main spin: cancelling the spin cancels the fan, and ending
 * it clears the drawable's running flag.
 */
package com.tencent.qlauncher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * The endless scan spin was stopped: the fan stops too.
 */
final class StartAnimEndListener extends AnimatorListenerAdapter {

    final RubbishViewDrawable drawable;
    final ValueAnimator degreeAnimator;

    StartAnimEndListener(RubbishViewDrawable drawable, ValueAnimator degreeAnimator) {
        this.drawable = drawable;
        this.degreeAnimator = degreeAnimator;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        degreeAnimator.cancel();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // An Animator's cancel is followed by onAnimationEnd, so a cancelled spin also clears
        // isRunning.
        drawable.isRunning = false;
    }
}
