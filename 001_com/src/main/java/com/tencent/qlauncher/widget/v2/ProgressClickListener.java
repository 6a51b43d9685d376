/*
 * Animation callback for the V2 memory view that does nothing at start and, when its animation
 * ends, writes a debug log line and hides the view's up text through showUpText(false).
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class ProgressClickListener implements AnimationCallback {
    final LauncherMemoryViewV2 view;

    ProgressClickListener(LauncherMemoryViewV2 view) {
        this.view = view;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        LauncherMemoryViewV2.Logd("click start progress");
        view.showUpText(false);
    }
}
