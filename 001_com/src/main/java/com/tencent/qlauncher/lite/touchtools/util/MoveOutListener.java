/*
 * Hides both the flash view and the circle view when the flash's move-out animation ends.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the flash and the circle once the flash has moved out of the speed icon.
 */
final class MoveOutListener implements Animator.AnimatorListener {
    final View flashView;
    final View circleView;

    MoveOutListener(View flashView, View circleView) {
        this.flashView = flashView;
        this.circleView = circleView;
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        // Both views are set to GONE together, so neither is left on screen after the flash
        // leaves.
        this.flashView.setVisibility(View.GONE);
        this.circleView.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }
}
