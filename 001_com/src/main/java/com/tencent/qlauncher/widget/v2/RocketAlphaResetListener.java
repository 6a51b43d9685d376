/*
 * Animation callback that does nothing at start and, when its animation ends, sets the V3
 * drawable's rocketAlpha field to 255, leaving that fixed value for later draws.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class RocketAlphaResetListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    RocketAlphaResetListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.rocketAlpha = 255;
    }
}
