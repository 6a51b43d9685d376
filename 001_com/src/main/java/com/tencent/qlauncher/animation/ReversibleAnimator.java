/*
 * Wraps one ValueAnimator that moves a float between 0 and a target value and can be sent either
 * way from wherever it currently is. Each play call cancels any running run, restarts from the
 * current animated value toward the chosen end, and shortens the duration by the time already
 * played. StateResetListener sets the direction state back to stopped when the animator ends.
 */
package com.tencent.qlauncher.animation;

import android.animation.ValueAnimator;

public final class ReversibleAnimator {

    private ValueAnimator animator;
    private float startValue;
    private float endValue;
    private long duration;

    /**
     * Before the first play the animator has produced no value to read, so startValue is used
     * instead.
     */
    private boolean atStart = true;

    private Object tag = null;

    // 0 = stopped, 1 = playing forward, 2 = playing backward
    int state = 0;


    public ReversibleAnimator(long duration, float initialValue, float targetValue) {
        // the animation always starts from 0
        animator = ValueAnimator.ofFloat(0, targetValue).setDuration(duration);
        this.duration = duration;
        startValue = 0;
        endValue = targetValue;
        // Resets state to 0 whenever the animator ends, including after a cancel.
        animator.addListener(new StateResetListener(this));
    }


    private void animateTo(final int direction) {
        // Read before the cancel below so the elapsed time of the interrupted run is kept.
        long currentTime = animator.getCurrentPlayTime();
        final float newTarget = direction == 1 ? endValue : startValue;
        // Moving from here, not from an endpoint, is what lets a reversal continue smoothly
        // mid-animation.
        final float currentValue = atStart ? startValue : (Float) animator.getAnimatedValue();
        cancelAnimation();
        // Set after cancelAnimation because the cancel can fire the end listener, which resets
        // state to 0.
        state = direction;

        // For example, with duration 300 and 120 ms already played, the new run lasts 180 ms.
        long newDuration = duration - currentTime;
        // Clamped to [0, duration] so an odd play time never yields a negative or over-long
        // duration.
        newDuration = Math.max(0L, Math.min(newDuration, duration));
        animator.setDuration(newDuration);

        animator.setFloatValues(currentValue, newTarget);
        animator.start();
        atStart = false;
    }


    private void cancelAnimation() {
        animator.cancel();
        state = 0;
    }


    public void playForward() {
        animateTo(1);
    }

    public void playBackward() {
        animateTo(2);
    }



    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public ValueAnimator getAnimator() {
        return animator;
    }

}
