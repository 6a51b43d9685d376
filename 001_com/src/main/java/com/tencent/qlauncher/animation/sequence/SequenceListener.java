/*
 * ViewAnimator calls onStart at start, and onEnd once all its entries have ended.
 */
package com.tencent.qlauncher.animation.sequence;

/** Told when an animation sequence starts and when it has ended. */
public interface SequenceListener {
    void onStart();

    void onEnd();
}
