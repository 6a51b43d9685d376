/*
 * Runnable that removes a captured list of items from the launcher UI when it runs.
 */
package com.tencent.qlauncher.backup;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;

import java.util.List;

final class AddUninstalledAppsRunnable implements Runnable {
    final BackupManager owner;
    final List items;

    AddUninstalledAppsRunnable(BackupManager backupmanager, List list) {
        owner = backupmanager;
        items = list;
    }

    @Override
    public final void run() {
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();

        // If there is no UI, or it is still loading, the removal is dropped rather than deferred.
        if (launcherUI != null && launcherUI.isLoadCompleted()) {
            launcherUI.removeItems(items);
        }
    }
}
