/*
 * Animation callback that shows the V2 memory view's up text through showUpText(true) as soon as
 * its animation starts; its end callback does nothing.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class UpTextAnimListener implements AnimationCallback {
    final LauncherMemoryViewV2 view;

    UpTextAnimListener(LauncherMemoryViewV2 view) {
        this.view = view;
    }

    @Override
    public final void onStart(Animator animator) {
        view.showUpText(true);
    }

    @Override
    public final void onEnd(Animator animator) {
    }
}
