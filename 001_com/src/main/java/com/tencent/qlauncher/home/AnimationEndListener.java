/*
 * Clears the tag of the given ReversibleAnimator when the ValueAnimator it listens to finishes
 * with an animated value of exactly zero.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.tencent.qlauncher.animation.ReversibleAnimator;

/**
 * 动画结束的监听器
 */
final class AnimationEndListener extends AnimatorListenerAdapter
{
    final CellLayout layout;
    final ReversibleAnimator callback;

    AnimationEndListener(CellLayout layoutRef, ReversibleAnimator callbackRef)
    {
        this.layout = layoutRef;
        this.callback = callbackRef;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The cast assumes the listener is attached to a ValueAnimator whose animated values are
        // Floats.
        float timeLeft = (Float) ((ValueAnimator) animation).getAnimatedValue();
        if (timeLeft == 0.0f)
        {
            callback.setTag(null);
        }
    }
}
