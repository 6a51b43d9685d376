/*
 * Listener added by ReversibleAnimator that sets its state back to 0 (stopped) whenever the
 * animator ends, cancels included.
 */
package com.tencent.qlauncher.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class StateResetListener extends AnimatorListenerAdapter {


    final ReversibleAnimator animation;


    StateResetListener(ReversibleAnimator animation) {
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.animation.state = 0;
    }
}
