package com.tencent.qlauncher.home;

/**
 * Posted when the launcher comes back: the pages redraw their icons (badges, themes may have
 * changed meanwhile).
 */
final class WorkspaceRefreshRunnable implements Runnable {
    final LauncherUI launcherUI;

    WorkspaceRefreshRunnable(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override
    public void run() {
        if (launcherUI.workspace != null) {
            launcherUI.workspace.refreshIcons();
        }
    }
}
