/*
 * Runnable that first reloads an optional item collection and then removes the captured item list
 * from the current launcher UI, skipping either step when its target is null.
 */
package com.tencent.qlauncher.opt;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.item.ItemCollection;

import java.util.List;

final class OptFinishRunnable implements Runnable {
    final OptItemManager owner;
    final ItemCollection callback;
    final List list;

    OptFinishRunnable(OptItemManager optitemmanager, ItemCollection itemcollection, List list) {
        owner = optitemmanager;
        callback = itemcollection;
        this.list = list;
    }

    @Override
    public final void run() {
        // The collection is reloaded before the UI removal; a null collection only skips the
        // reload, and the removal still runs.
        if (callback != null) {
            callback.reload();
        }
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null) {
            launcherUI.removeItems(list);
        }
    }
}
