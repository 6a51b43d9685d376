/*
 * Animation callback that hides the memory view's circle by calling showCircle(false) once the
 * animation ends; nothing happens at start.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class ShowCircleAnimatorListener implements AnimationCallback {
    final LauncherMemoryViewV2 view ;

    ShowCircleAnimatorListener(LauncherMemoryViewV2 viewIn) {
        view = viewIn;
    }

    @Override
    public final void onStart(Animator animation) {
    }

    @Override
    public final void onEnd(Animator animation) {
        view.showCircle(false);
    }
}
