/*
 * Animator listener that forwards the clean animation's start and end to the drawable's callback
 * when one is set, and at end also resets the rocket position, the current fire frames, the
 * temporary memory and the temporary circle color; cancel and repeat do nothing.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

final class CleanupAnimListener implements Animator.AnimatorListener {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    CleanupAnimListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (drawable.mCallback != null) {
            drawable.mCallback.onCleanAnimStart();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The callback runs before the reset below, so it still sees the drawable's rocket and
        // temporary values as the animation left them.
        if (drawable.mCallback != null) {
            drawable.mCallback.onCleanAnimEnd();
        }

        // reset the rocket and temporary drawing state
        drawable.rocketTop = -999;
        drawable.mCurrentFires = null;
        drawable.tempMem = -1;
        drawable.tempCircleColor = -1;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
