/*
 * Removes the changed items from the home view. This happens only if the callback captured at
 * creation is non-null and is still the manager's current callback when this runs; otherwise the
 * list is dropped without effect.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class ListUpdateRunnable implements Runnable {
    final LauncherManagerRefined launcherManager;
    final List val$itemChangeList;
    final HomeViewCallback val$mainCallback;

    ListUpdateRunnable(LauncherManagerRefined launcherManagerRefined, HomeViewCallback homeViewCallback, List list) {
        this.launcherManager = launcherManagerRefined;
        this.val$mainCallback = homeViewCallback;
        this.val$itemChangeList = list;
    }

    public final void run() {
        if (this.val$mainCallback != null && this.val$mainCallback == this.launcherManager.getLauncherCallbacks()) {
            this.val$mainCallback.removeItems(this.val$itemChangeList);
        }
    }
}
