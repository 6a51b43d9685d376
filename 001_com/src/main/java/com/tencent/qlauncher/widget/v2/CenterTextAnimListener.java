/*
 * Animation callback for the V2 memory view that does nothing when its animation starts and, once
 * it ends, clears the view's showCenterText flag so the center text is no longer shown.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class CenterTextAnimListener implements AnimationCallback {
    final LauncherMemoryViewV2 view;

    CenterTextAnimListener(LauncherMemoryViewV2 view) {
        this.view = view;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        view.showCenterText = false;
    }
}
