package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tencent.qlauncher.animation.WindowAnimations;
import com.tencent.qlauncher.item.AppShortcutInfo;

/**
 * Once the folder holding the located app has opened, the app's icon blinks.
 */
final class AnimationCallback extends AnimatorListenerAdapter {
    final LauncherUI launcherUI;
    final AppShortcutInfo info;

    AnimationCallback(LauncherUI launcherUI, AppShortcutInfo info) {
        this.launcherUI = launcherUI;
        this.info = info;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (launcherUI.folderRootLayout != null) {
            View v = launcherUI.folderRootLayout.findViewForItem(info);
            if (v != null) {
                WindowAnimations.playScaleBounce(v, 300L);
            }
        }
    }
}
