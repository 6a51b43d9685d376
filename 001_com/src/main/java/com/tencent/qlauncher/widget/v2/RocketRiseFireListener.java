/*
 * Animation callback that, when its animation starts, makes the rise fire frames the current fire
 * array, selects frame 0 and centers it horizontally under the rocket bitmap; its end callback
 * does nothing.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class RocketRiseFireListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    RocketRiseFireListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animator) {
        drawable.mCurrentFires = drawable.mRocketRiseFires;
        drawable.currentFireIndex = 0;
        // For example, rocket left 10, rocket width 50 and frame width 30 give 10 + (50 - 30) / 2
        // = 20. mRocketRiseFires must hold at least one frame.
        drawable.mFireLeft = drawable.mRocketLeft
                + (drawable.mRocketBitmap.getWidth() - drawable.mCurrentFires[drawable.currentFireIndex]
                .getWidth()) / 2;
    }

    @Override
    public final void onEnd(Animator animator) {
    }
}
