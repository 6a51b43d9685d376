/*
 * Plays one wrapped animation through a ViewAnimator and tells registered listeners when it starts
 * and ends. Its internal SequenceStateListener sets the running flag, and while that flag is set,
 * withAnimation, addListener and start are ignored. After the end callback the runner and the
 * listener list are cleared. The sequence therefore needs a new animation and listeners before it
 * can run again.
 */
package com.tencent.qlauncher.animation.sequence;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.tencent.qlauncher.animation.ViewAnimator;
import com.tencent.tms.remote.util.BuildConstants;

import java.util.ArrayList;

public class AnimationSequence {
    private final long duration = 300;
    /**
     * Set and cleared only by SequenceStateListener when the runner reports start and end.
     */
    boolean running = false;
    /**
     * Created on the first addListener and set back to null after each run ends.
     */
    ArrayList listeners;
    ViewAnimator runner;
    /**
     * Given to the runner at start; it forwards the runner's callbacks to the listeners above.
     */
    private SequenceListener internalListener;

    public AnimationSequence() {
        listeners = null;
        runner = null;
        internalListener = new SequenceStateListener(this);
    }

    /**
     * Each call replaces the runner, so only the last animation given is played. The runner plays a
     * property animator or a view animation alike.
     */
    public final AnimationSequence withAnimation(AnimationWrapper animation) {
        // Ignored while running so the animation in progress is not replaced.
        if (!running) {
            runner = new ViewAnimator();
            runner.play(animation);
        }

        return this;
    }

    /**
     * A listener already in the list is not added again, and calls made while running are ignored.
     */
    public final void addListener(SequenceListener listener) {
        if (!running) {
            if (listeners == null) {
                listeners = new ArrayList();
                listeners.add(listener);
            } else if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Without an animation, or while running, this does nothing.
     */
    public final void start() {
        if (runner != null && !running) {
            runner.setListener(internalListener);
            runner.start();
        }
    }

    /**
     * Only the Y values move the view, over 300 ms.
     */
    public static AnimationWrapper createViewTranslation(View view, float startX, float endX, float startY, float endY) {
        if (view != null) {
            // Below SDK 11 a view TranslateAnimation is used, whose X deltas are 0.
            if (BuildConstants.belowSdk11) {
                TranslateAnimation ani = new TranslateAnimation(0, 0, startY, endY);
                ani.setDuration(300L);
                return new AnimationWrapper(view, ani);
            } else {
                // When startY equals endY this returns null, e.g. 0 and 0 give null here, though
                // the branch above still returns a wrapper.
                if (startY != endY) {
                    ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
                    translation.setDuration(300L);
                    return new AnimationWrapper(translation);
                }
            }
        }

        return null;
    }
}
