/*
 * Chains the moves by calling playNextFrame each time an animator ends, so the points follow one
 * another. onAnimationEnd also fires after a cancel, so a cancelled move advances as well.
 */
package com.tencent.qlauncher.easteregg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** When the egg has reached a point, it moves on to the next one. */
final class StageAnimatorListener extends AnimatorListenerAdapter {
    final EasterEggView view;

    StageAnimatorListener(EasterEggView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.playNextFrame();
    }
}
