/*
 * Animation callback that, when its animation ends, switches the V3 drawable to fire frame 2 of
 * its current fire array and centers that frame horizontally under the rocket bitmap.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class RocketFireEndListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    RocketFireEndListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.currentFireIndex = 2;
        // For example, mRocketLeft 40, rocket width 60 and frame width 20 give 40 + (60 - 20) / 2
        // = 60. mCurrentFires must be set and hold at least three frames.
        drawable.mFireLeft = drawable.mRocketLeft
                + (drawable.mRocketBitmap.getWidth() - drawable.mCurrentFires[drawable.currentFireIndex]
                .getWidth()) / 2;
    }
}
