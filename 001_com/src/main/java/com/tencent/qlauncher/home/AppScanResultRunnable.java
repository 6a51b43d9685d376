package com.tencent.qlauncher.home;

import java.util.List;

/**
 * Applies the results of an AppScanTask on the main thread.
 */
final class AppScanResultRunnable implements Runnable {
    final List addedItems;
    final List removedItems;
    final List pendingItems;
    final AppScanTask task;

    AppScanResultRunnable(AppScanTask appScanTask, List addedItems, List removedItems, List pendingItems) {
        this.task = appScanTask;
        this.addedItems = addedItems;
        this.removedItems = removedItems;
        this.pendingItems = pendingItems;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Results are dropped when the callback is null or is no longer the launcher's current
        // one.
        if (this.task.callback != null && this.task.callback == this.task.manager.getLauncherCallbacks()) {
            this.task.callback.addItemsAnimated(this.addedItems, false);
            this.task.callback.removeItems(this.removedItems);
            // A non-null installedApps means the pending items were handed to the folder flow, so
            // they are not added here.
            if (this.task.manager.installedApps == null) {
                this.task.callback.addItems(this.pendingItems);
                this.task.manager.consumeReloadFlagInternal(false);
                // that posts setLoading, which marks the desktop loading until a bind ends in
                // setScrollable: the items are bound again, as at the loader's end (finishLoad)
                this.task.manager.startRefresh(false);
            }
        }
    }
}
