/*
 * When the animation ends, clears the indicator's hidden flag and invalidates the indicator so the
 * next draw sees the change.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HomeIndicatorEndListener extends AnimatorListenerAdapter {
    final HomeIndicator indicator;

    HomeIndicatorEndListener(HomeIndicator indicator) {
        this.indicator = indicator;
    }

    public final void onAnimationEnd(Animator animator) {
        this.indicator.hidden = false;
        this.indicator.invalidate();
    }
}
