/*
 * Animation callback that leaves the V3 memory drawable untouched at start and, at end, sets
 * circleBgAlpha to exactly 0, so the field holds 0 after the run whatever the last animated frame
 * left.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class CircleBgAlphaZeroListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    CircleBgAlphaZeroListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.circleBgAlpha = 0;
    }
}
