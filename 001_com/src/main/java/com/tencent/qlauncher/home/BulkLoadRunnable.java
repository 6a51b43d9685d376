/*
 * Main-thread step of a bulk install that passes ItemPair-wrapped items to the callback's
 * addItemsAnimated.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class BulkLoadRunnable implements Runnable {
    final List items;
    final BulkInstallTask task;

    BulkLoadRunnable(BulkInstallTask task, List items) {
        this.task = task;
        this.items = items;
    }

    public final void run() {
        // Skipped when the callback is null or has been replaced as the launcher's current
        // callbacks.
        if (this.task.callback != null && this.task.callback == this.task.bulkLauncher.getLauncherCallbacks()) {
            this.task.callback.addItemsAnimated(this.items, true);
        }
    }
}
