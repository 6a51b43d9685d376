/*
 * Animation callback that leaves the V3 memory drawable untouched at start and, at end, sets
 * circleAlpha to exactly 0, so the field holds 0 after the run whatever value the last animated
 * frame left.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class CircleAlphaZeroListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    CircleAlphaZeroListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.circleAlpha = 0;
    }
}
