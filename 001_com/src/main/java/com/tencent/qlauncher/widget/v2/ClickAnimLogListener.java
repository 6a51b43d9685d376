/*
 * Animator listener for the V2 memory view's click animation that only writes a debug log line
 * when the animation starts and another when it ends. Cancel and repeat do nothing, and no view
 * state changes.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

final class ClickAnimLogListener implements Animator.AnimatorListener {
    final LauncherMemoryViewV2 view;

    ClickAnimLogListener(LauncherMemoryViewV2 view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        LauncherMemoryViewV2.Logd("click anim end");
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        LauncherMemoryViewV2.Logd("click anim start");
    }
}
