package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.animation.sequence.SequenceListener;

/**
 * Refreshes the workspace layers, but only when a workspace exists and is hardware accelerated.
 * As a sequence listener it does so when the animation ends.
 */
final class HardwareAccelRunnable implements Runnable, SequenceListener {
    final LauncherUI launcherUI;

    HardwareAccelRunnable(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.launcherUI.workspace != null && LauncherApp.isHardwareAccelerated(this.launcherUI.workspace)) {
            this.launcherUI.workspace.refreshScreens();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        run();
    }
}
