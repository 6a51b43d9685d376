package com.tencent.qlauncher.home;

import android.view.animation.Animation;

/**
 * The resolver guide dialog finished fading out: it is removed, then the chosen action runs
 * (ResolveViewRemoveRunnable).
 */
final class ResolverDismissListener implements Animation.AnimationListener {
    final LauncherUI launcherUI;
    final int action;

    ResolverDismissListener(LauncherUI launcherUI, int action) {
        this.launcherUI = launcherUI;
        this.action = action;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (launcherUI.dragLayer != null) {
            launcherUI.dragLayer.post(new ResolveViewRemoveRunnable(new ResolveDialogHolder(launcherUI, null, action)));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
