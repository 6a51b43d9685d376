package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;

/**
 * Refreshes the workspace layers, but only when a workspace exists and is hardware accelerated.
 */
final class HardwareAccelRunnable implements Runnable {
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
}
