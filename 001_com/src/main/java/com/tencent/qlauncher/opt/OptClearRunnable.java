/*
 * Runnable that removes its captured item list from the launcher UI when run, and is skipped
 * silently if no launcher UI exists at that time.
 */
package com.tencent.qlauncher.opt;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;

import java.util.List;

final class OptClearRunnable implements Runnable {
    final OptItemManager owner;
    final List list;

    OptClearRunnable(OptItemManager optitemmanager, List list) {
        owner = optitemmanager;
        this.list = list;
    }

    @Override
    public final void run() {
        // Looked up at run time rather than stored, so a UI created after construction is still
        // reached.
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null) {
            launcherUI.removeItems(list);
        }
    }
}
