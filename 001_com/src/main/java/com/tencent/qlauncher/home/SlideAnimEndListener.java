package com.tencent.qlauncher.home;

import android.animation.Animator;

/**
 * Finishes the splash when the logo fade ends; cancellation does not finish it.
 */
final class SlideAnimEndListener implements Animator.AnimatorListener {
    final SplashScreen splash;

    SlideAnimEndListener(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public final void onAnimationStart(Animator animation) {}

    @Override
    public final void onAnimationEnd(Animator animation) {
        splash.listener.onFinished();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationRepeat(Animator animation) {}
}
