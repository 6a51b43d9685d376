/*
 * Adapts an AnimationCallback to Animator.AnimatorListener by forwarding the start and end events.
 * The repeat and cancel events are ignored. Android also calls onAnimationEnd after a cancel, so
 * onEnd still runs for a cancelled animation.
 */
package com.tencent.qlauncher.widget.animation;

import android.animation.Animator;

final class DelegatingAnimatorListener implements Animator.AnimatorListener {

    final AnimationCallback callback;

    DelegatingAnimatorListener(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The null check lets the listener be built with a null callback and then do nothing.
        if (callback != null) {
            callback.onStart(animation);
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Nothing to do

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        if (callback != null) {
            callback.onEnd(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Nothing to do
    }
}
