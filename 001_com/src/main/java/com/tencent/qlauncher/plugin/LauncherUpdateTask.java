/*
 * Posted to the manager's main-looper handler by updateLauncherItem, so the given item pairs are
 * removed from the launcher UI on the main thread. If no LauncherUI exists, the update is dropped.
 */
package com.tencent.qlauncher.plugin;

import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Launcher;

import java.util.List;

final class LauncherUpdateTask implements Runnable {

    final PluginDownloadManager2 manager;
    final List items;

    LauncherUpdateTask(PluginDownloadManager2 manager, List items) {
        this.manager = manager;
        this.items = items;
    }

    @Override
    public final void run() {
        LauncherUI launcherUI = Launcher.getInstance().getLauncherUI();
        if (launcherUI != null) {
            launcherUI.removeItems(items);
        }
    }
}
