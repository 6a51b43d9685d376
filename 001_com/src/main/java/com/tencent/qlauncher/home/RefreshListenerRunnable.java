package com.tencent.qlauncher.home;

/**
 * Registered with the launcher manager: when the call log or messages change, the message and
 * call counts on the desktop are placed again.
 */
final class RefreshListenerRunnable implements Runnable {
    final LauncherUI launcherUI;

    RefreshListenerRunnable(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override
    public void run() {
        if (launcherUI.workspace != null) {
            launcherUI.workspace.post(new ClickMessageRefreshRunnable(launcherUI));
        }
    }
}
