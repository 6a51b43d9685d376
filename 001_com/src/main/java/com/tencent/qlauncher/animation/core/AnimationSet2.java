/*
 * The factories wrap ObjectAnimators on alpha, rotation or translation in a ViewAnimation, and
 * addAnimation queues them. start moves the whole queue into a new AnimatorSet that plays them
 * together and keeps that set, so cancel and isRunning act on the set started last.
 */
package com.tencent.qlauncher.animation.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the view animations added to it together. Each start plays what was added since the last
 * start; the listener hears the start and the end of the whole set.
 */
public final class AnimationSet2 {
    /**
     * The queue for the next start; start and cancel both empty it.
     */
    private final List<ViewAnimation> pending = new ArrayList<ViewAnimation>();
    /**
     * The set started last; a new start replaces it without cancelling the earlier set.
     */
    private AnimatorSet running;
    private AnimationListener listener;

    public static ViewAnimation createAlpha(View view, float from, float to) {
        return new ViewAnimation(ObjectAnimator.ofFloat(view, "alpha", from, to));
    }

    public static ViewAnimation createRotation(View view, float from, float to) {
        return new ViewAnimation(ObjectAnimator.ofFloat(view, "rotation", from, to));
    }

    /**
     * Both axes move in one animator; the arguments give the start and end for x first, then for
     * y.
     */
    public static ViewAnimation createTranslate(View view, float fromX, float toX, float fromY, float toY) {
        ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(view,
                android.animation.PropertyValuesHolder.ofFloat("translationX", fromX, toX),
                android.animation.PropertyValuesHolder.ofFloat("translationY", fromY, toY));
        return new ViewAnimation(a);
    }

    public void addAnimation(ViewAnimation animation) {
        pending.add(animation);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void start() {
        // An empty queue starts nothing and calls no listener, so neither a start nor an end is
        // heard.
        if (pending.isEmpty()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        List<Animator> list = new ArrayList<Animator>();
        for (ViewAnimation a : pending) {
            list.add(a.animator);
        }
        // Clearing here means a later start does not replay these animations unless they are added
        // again.
        pending.clear();
        set.playTogether(list);
        // The listener in force at this start is captured, so setting a new one afterwards does
        // not affect this set.
        final AnimationListener l = listener;
        if (l != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    l.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // An AnimatorSet also reports its end after being cancelled, so this call runs
                    // for a cancelled set too.
                    l.onAnimationEnd();
                }
            });
        }
        running = set;
        set.start();
    }

    public void cancel() {
        // Cancelling also empties the queue, so anything added but not yet started is dropped.
        pending.clear();
        if (running != null) {
            running.cancel();
            running = null;
        }
    }

    public boolean isRunning() {
        // False before any start, after cancel, and once the set has finished.
        return running != null && running.isRunning();
    }
}
