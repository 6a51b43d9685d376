/*
 * Hides the circle view when its fade animation ends.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the spinning circle once it has faded out.
 */
final class CircleFadeListener implements Animator.AnimatorListener {
    final View circleView;

    CircleFadeListener(View circleView) {
        this.circleView = circleView;
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        this.circleView.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }
}
