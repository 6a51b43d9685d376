package com.tencent.qlauncher.home;

/**
 * Finishes the work left after a load (the results that arrived while the desktop was busy).
 */
final class PendingTaskRunnable implements Runnable {
    final LauncherUI launcherUI;

    PendingTaskRunnable(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override
    public void run() {
        if (launcherUI.isLoadCompleted()) {
            launcherUI.doPostLoadWork();
        }
    }
}
