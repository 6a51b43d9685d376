/*
 * Replays the ripple animator once after its first run ends, so it plays twice in total: on the
 * first end playCount is 0, so it restarts and becomes 1, and the second end does nothing.
 */
package com.tencent.qlauncher.resolver.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

final class RippleAnimatorListener extends AnimatorListenerAdapter {
    int playCount = 0;
    final ObjectAnimator animator;
    final RippleLayout layout;

    RippleAnimatorListener(RippleLayout layout, ObjectAnimator animator) {
        this.layout = layout;
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (playCount <= 0) {
            animator.start();
            playCount++;
        }
    }
}
