/*
 * Animator listener that stops a LauncherMemoryViewV2 drawing its rings when their spread
 * animation ends.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The rings of the clean have spread out: they are no longer drawn.
 */
final class ProcessEndListener extends AnimatorListenerAdapter {
    final LauncherMemoryViewV2 view;

    ProcessEndListener(LauncherMemoryViewV2 view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Alpha 0 hides only the rings, and invalidate makes the change show.
        view.setRingAlpha(0f);
        view.invalidate();
    }
}
