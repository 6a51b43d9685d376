/*
 * A thin wrapper that forwards timing and repeat settings to one ObjectAnimator. Its constructor
 * is package-private, so only AnimationSet2's factories create it, and AnimationSet2 reads the
 * animator field when it builds its set.
 */
package com.tencent.qlauncher.animation.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/** One property animation of a view (alpha, rotation, translation), as AnimationSet2 plays it. */
public final class ViewAnimation {
    final ObjectAnimator animator;

    ViewAnimation(ObjectAnimator animator) {
        this.animator = animator;
    }

    public ViewAnimation setDuration(long duration) {
        // Returns this so the duration can be chained onto a factory call; the other setters
        // return nothing.
        animator.setDuration(duration);
        return this;
    }

    /** -1 repeats for ever. */
    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    /** 1 restarts each round, 2 plays it backwards every other round. */
    public void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    public void setAnimationListener(final AnimationListener listener) {
        // Every listener on the animator is removed first, so only the newest listener hears
        // events; passing null just clears them.
        animator.removeAllListeners();
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd();
                }
            });
        }
    }

    public View getTarget() {
        // The cast holds because every factory builds the animator on a View.
        return (View) animator.getTarget();
    }
}
