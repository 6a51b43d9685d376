/*
 * Animation callback that, when its animation ends, sets the V3 drawable's rocketTop to the end
 * value of mRocketEnterArg cut to an int, so the rocket sits exactly at the target. For example,
 * 120.7 becomes 120.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class RocketEnterTopListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    RocketEnterTopListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animation) {
    }

    @Override
    public final void onEnd(Animator animation) {
        drawable.rocketTop = (int) drawable.mRocketEnterArg.to;
    }
}
