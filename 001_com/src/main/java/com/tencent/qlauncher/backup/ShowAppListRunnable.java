/*
 * Runnable that adds a captured list of items to the launcher UI. It does so only when the UI
 * exists and has finished loading; otherwise the items are dropped.
 */
package com.tencent.qlauncher.backup;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;

import java.util.List;

final class ShowAppListRunnable implements Runnable {
    final BackupManager owner;
    final List items;

    ShowAppListRunnable(BackupManager backupmanager, List list) {
        owner = backupmanager;
        items = list;
    }

    @Override
    public final void run() {
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null && launcherUI.isLoadCompleted()) {
            launcherUI.addItems(items);
        }
    }
}
