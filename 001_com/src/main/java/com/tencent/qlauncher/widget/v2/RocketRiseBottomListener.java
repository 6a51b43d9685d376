/*
 * Animation callback that, when its animation ends, sets the V3 drawable's rocketTop to the end
 * value of mRocketRiseArg2 cut to an int, so the rocket sits exactly at that target.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class RocketRiseBottomListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    RocketRiseBottomListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.rocketTop = (int) drawable.mRocketRiseArg2.to;
    }
}
