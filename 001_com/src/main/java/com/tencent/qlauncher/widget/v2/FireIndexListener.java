/*
 * Animation callback that does nothing at start and, when its animation ends, sets the V3
 * drawable's currentFireIndex to the end value of the animation parameters given at construction,
 * cut to an int. For example, a target of 2.0 selects fire frame 2, and 1.9 would select frame 1.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;
import com.tencent.qlauncher.widget.animation.AnimationParams;

final class FireIndexListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    final AnimationParams source;

    FireIndexListener(LauncherMemoryViewV3.MemoryViewDrawable drawable, AnimationParams source) {
        this.drawable = drawable;
        this.source = source;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.currentFireIndex = (int) source.to;
    }
}
