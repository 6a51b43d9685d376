/*
 * Animation callback that, when its animation starts, makes the speed fire frames the current fire
 * array, selects frame 0 and centers it under the rocket bitmap; at end it sets percentAlpha to 0.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class RocketSpeedListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    RocketSpeedListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animator) {
        drawable.mCurrentFires = drawable.mRocketSpeedFires;
        drawable.currentFireIndex = 0;
        // For example, rocket left 0, rocket width 64 and frame width 32 give 0 + (64 - 32) / 2 =
        // 16. mRocketSpeedFires must hold at least one frame.
        drawable.mFireLeft = drawable.mRocketLeft
                + (drawable.mRocketBitmap.getWidth() - drawable.mCurrentFires[drawable.currentFireIndex]
                .getWidth()) / 2;
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.percentAlpha = 0;
    }
}
