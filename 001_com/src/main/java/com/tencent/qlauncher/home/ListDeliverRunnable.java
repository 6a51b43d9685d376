/*
 * Passes the sorted new shortcuts, with false as the second argument, to whatever home callback
 * the manager holds when this runs. If no callback is set, it does nothing.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class ListDeliverRunnable implements Runnable {
    final LauncherManagerRefined launcherManager;
    final List val$sortedNewShortcuts;

    ListDeliverRunnable(LauncherManagerRefined launcherManagerRefined, List list) {
        this.launcherManager = launcherManagerRefined;
        this.val$sortedNewShortcuts = list;
    }

    public final void run() {
        HomeViewCallback callback = this.launcherManager.getLauncherCallbacks();
        if (callback != null) {
            callback.addItemsAnimated(this.val$sortedNewShortcuts, false);
        }
    }
}
