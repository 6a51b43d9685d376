/*
 * When the animation starts, sets the indicator's hidden flag and invalidates it; the end listener
 * clears the flag again.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HomeIndicatorStartListener extends AnimatorListenerAdapter {
    final HomeIndicator indicator;

    HomeIndicatorStartListener(HomeIndicator indicator) {
        this.indicator = indicator;
    }

    public final void onAnimationStart(Animator animator) {
        this.indicator.hidden = true;
        this.indicator.invalidate();
    }
}
