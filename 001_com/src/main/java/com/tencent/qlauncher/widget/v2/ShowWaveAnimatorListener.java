/*
 * Animation callback that sets the memory view's showWave flag to true when the animation ends;
 * the start event is ignored.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class ShowWaveAnimatorListener implements AnimationCallback {
    final LauncherMemoryViewV2 view ;

    ShowWaveAnimatorListener(LauncherMemoryViewV2 viewIn) {
        view = viewIn;
    }

    @Override
    public final void onStart(Animator animation) {
    }

    @Override
    public final void onEnd(Animator animation) {
        view.showWave = true;
    }
}
