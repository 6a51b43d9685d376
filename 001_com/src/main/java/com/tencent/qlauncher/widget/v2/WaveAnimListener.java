/*
 * Animation callback that, at start, clears the V2 memory view's showWave flag and shows its
 * circle, and at end sets showCenterText back to true.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class WaveAnimListener implements AnimationCallback {
    final LauncherMemoryViewV2 view;

    WaveAnimListener(LauncherMemoryViewV2 view) {
        this.view = view;
    }

    @Override
    public final void onStart(Animator animator) {
        view.showWave = false;
        view.showCircle(true);
    }

    @Override
    public final void onEnd(Animator animator) {
        view.showCenterText = true;
    }
}
