/*
 * When an animation ends, makes the one-icon and two-icon layouts visible. The start, repeat and
 * cancel callbacks do nothing.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.animation.Animator;
import android.view.View;

final class ShowTwoViewsListener implements Animator.AnimatorListener {
    final View firstView;
    final View secondView;

    ShowTwoViewsListener(View oneIconLayout,View twoIconsLayout) {
        this.firstView = oneIconLayout;
        this.secondView = twoIconsLayout;
    }

    public final void onAnimationCancel(Animator animator) {

    }

    /**
     * Cancelling through the platform also delivers this callback, so the views become visible
     * after a cancel too.
     */
    public final void onAnimationEnd(Animator animator) {
        this.firstView.setVisibility(View.VISIBLE);
        this.secondView.setVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animator animator) {

    }

    public final void onAnimationStart(Animator animator) {

    }
}
