/*
 * Animation callback that, at start, switches the V3 drawable from percent display to rocket
 * display and, at end, sets rocketLoadingPercent to -1.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class RocketLoadingResetListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    RocketLoadingResetListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animator) {
        drawable.mShowPercent = false;
        drawable.mShowRocket = true;
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.rocketLoadingPercent = -1f;
    }
}
