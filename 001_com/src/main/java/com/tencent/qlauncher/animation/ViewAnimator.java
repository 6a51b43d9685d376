/*
 * play collects AnimationWrapper entries, and start runs each one, starting a property animator
 * directly or starting a view animation on its view. start sets a counter to the number of entries
 * and counts it down as each one ends, so the SequenceListener gets onEnd when the counter reaches
 * zero. The static factories build ObjectAnimators on named view properties (scaleX and scaleY,
 * rotation, scrollX and scrollY), set their duration and start delay, and wrap them for play.
 */
package com.tencent.qlauncher.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.qlauncher.animation.sequence.AnimationWrapper;
import com.tencent.qlauncher.animation.sequence.SequenceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the animations given to it together; the listener hears the start and, once the last
 * one has finished, the end. Also makes the scale, rotation and scroll animations its callers use.
 */
public class ViewAnimator {
    /**
     * start does not clear this list, so a second start runs the same entries again.
     */
    private final List<AnimationWrapper> animations = new ArrayList<AnimationWrapper>();
    private SequenceListener listener;
    /**
     * The number of entries whose end has not been heard yet; set from the list size at each
     * start.
     */
    private int running;

    public final ViewAnimator play(AnimationWrapper animation) {
        // Null entries are dropped, so start never has to handle one.
        if (animation != null) {
            animations.add(animation);
        }
        return this;
    }

    public final void setListener(SequenceListener listener) {
        this.listener = listener;
    }

    public final void start() {
        running = animations.size();
        if (listener != null) {
            listener.onStart();
        }
        // With nothing to play, finishOne takes the count from 0 to -1, which still passes the "<=
        // 0" test, so the listener gets onEnd right after onStart.
        if (running == 0) {
            finishOne();
            return;
        }
        for (AnimationWrapper wrapper : animations) {
            if (wrapper.animator != null) {
                wrapper.animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finishOne();
                    }
                });
                wrapper.animator.start();
            } else {
                // setAnimationListener replaces any listener the caller had already set on that
                // Animation.
                wrapper.animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        finishOne();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                wrapper.view.startAnimation(wrapper.animation);
            }
        }
    }

    private void finishOne() {
        // Example: with three entries, the count goes 3, 2, 1, 0 and onEnd fires on the third end
        // only; a cancelled property animator also reports its end, so it counts toward the total.
        if (--running <= 0 && listener != null) {
            listener.onEnd();
        }
    }

    /** Scales the view through the key frames of x and y over the duration, after the delay. */
    public static AnimationWrapper createScaleAnimation(View view, float[] scaleX, float[] scaleY, long duration, long delay) {
        // Each array is the key frame list for its axis; with a single value, the animation runs
        // from the property's current value to that value.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", scaleX), PropertyValuesHolder.ofFloat("scaleY", scaleY));
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return new AnimationWrapper(animator);
    }

    /** Turns the view through the given angles. */
    public static AnimationWrapper rotateAnimation(View view, float[] degrees, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", degrees);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return new AnimationWrapper(animator);
    }

    /** Scrolls the view from one (x, y) to another. */
    public static AnimationWrapper ofScroll(View view, int[] from, int[] to, long duration, long delay) {
        // from and to are read at index 0 for x and index 1 for y, so each array needs at least
        // two elements.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofInt("scrollX", from[0], to[0]), PropertyValuesHolder.ofInt("scrollY", from[1], to[1]));
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return new AnimationWrapper(animator);
    }
}
