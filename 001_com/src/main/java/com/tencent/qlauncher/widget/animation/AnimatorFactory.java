/*
 * Builds float ObjectAnimators from an AnimationParams record. Every public overload passes null
 * for the options it lacks and funnels into one private builder, which applies duration, start
 * delay and value range and sets only the options it was given. A callback is wrapped in a
 * DelegatingAnimatorListener. The animator is returned unstarted, so the caller must start it.
 */
package com.tencent.qlauncher.widget.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;

public final class AnimatorFactory {

    public static ObjectAnimator createAnimator(Object target, String property,
                                                AnimationParams animParams, AnimationCallback callback,
                                                TimeInterpolator interpolator) {
        return createAnimator(target, property, animParams, null, callback, interpolator);
    }

    public static ObjectAnimator createAnimator(Object target, String property,
                                                AnimationParams animParams, AnimationCallback callback) {
        return createAnimator(target, property, animParams, null, callback, null);
    }

    public static ObjectAnimator createAnimator(Object target, String property,
                                                AnimationParams animParams) {
        return createAnimator(target, property, animParams, null, null, null);
    }

    public static ObjectAnimator createAnimator(Object target, String property,
                                                AnimationParams animParams, TypeEvaluator evaluator) {
        return createAnimator(target, property, animParams, evaluator, null, null);
    }

    private static ObjectAnimator createAnimator(Object target, String property,
                                                 AnimationParams animParams, TypeEvaluator evaluator,
                                                 AnimationCallback callback,
                                                 TimeInterpolator interpolator) {
        // The property name is resolved on the target by ObjectAnimator; for example params of
        // (300, 100, 0f, 1f) give a 300 ms run from 0 to 1 after a 100 ms delay.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, animParams.from, animParams.to);
        animator.setDuration(animParams.duration);
        animator.setStartDelay(animParams.startDelay);
        // Interpolator and evaluator are set only when supplied, so a null argument leaves the
        // animator's default instead of replacing it.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (evaluator != null) {
            animator.setEvaluator(evaluator);
        }

        if (callback != null) {
            animator.addListener(new DelegatingAnimatorListener(callback));
        }

        return animator;
    }

}
