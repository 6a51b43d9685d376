/*
 * The constructor sets exactly one of animator or animation, and the setters check whether
 * animator is null and apply the value to whichever one exists, returning this for chaining.
 * ViewAnimator.start makes the same choice when it runs the wrapper.
 */
package com.tencent.qlauncher.animation.sequence;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * One animation of a sequence: a property animator, or a view animation with the view it runs
 * on (the form used before property animation existed).
 */
public class AnimationWrapper {
    public final Animator animator;
    public final Animation animation;
    public final View view;

    public AnimationWrapper(Animator animator) {
        this.animator = animator;
        this.animation = null;
        this.view = null;
    }

    public AnimationWrapper(View view, Animation animation) {
        this.animator = null;
        this.animation = animation;
        this.view = view;
    }

    public final AnimationWrapper setDuration(long duration) {
        if (animator != null) {
            animator.setDuration(duration);
        } else {
            animation.setDuration(duration);
        }
        return this;
    }

    public final AnimationWrapper setInterpolator(Interpolator interpolator) {
        if (animator != null) {
            // Interpolator extends TimeInterpolator, so the same object works for both kinds of
            // animation.
            animator.setInterpolator(interpolator);
        } else {
            animation.setInterpolator(interpolator);
        }
        return this;
    }
}
