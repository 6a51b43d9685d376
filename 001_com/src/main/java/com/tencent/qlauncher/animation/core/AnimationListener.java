/*
 * AnimationSet2 and ViewAnimation forward animator start and end to it.
 */
package com.tencent.qlauncher.animation.core;

/** Told when an animation set starts and when all of it has ended. */
public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
