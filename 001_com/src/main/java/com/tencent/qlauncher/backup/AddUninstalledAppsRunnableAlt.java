/*
 * Runnable that removes a captured list of items from the launcher UI when it runs.
 */
package com.tencent.qlauncher.backup;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;

import java.util.List;

final class AddUninstalledAppsRunnableAlt implements Runnable {
    final BackupManager owner;
    final List items;

    AddUninstalledAppsRunnableAlt(BackupManager backupmanager, List list) {
        owner = backupmanager;
        items = list;
    }

    @Override
    public final void run() {
    	LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        // Without a loaded UI nothing happens, and nothing here retries the removal later.
        if (launcherUI != null && launcherUI.isLoadCompleted()) {
            launcherUI.removeItems(items);
        }
    }
}
