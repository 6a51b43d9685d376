/*
 * Links two animations: when the animation this listener is attached to ends, the second animator
 * given to the constructor is cancelled, while start, repeat and cancel callbacks do nothing.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

final class AnimatorCancelListener implements Animator.AnimatorListener {
    final LauncherMemoryViewV2 view ;
    final Animator animator ;

    AnimatorCancelListener(LauncherMemoryViewV2 viewIn, Animator in) {
        view = viewIn;
        animator = in;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Acts on the stored animator, not on the finished one passed in, so whatever that
        // animator still has running stops when this one finishes.
        animator.cancel();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
