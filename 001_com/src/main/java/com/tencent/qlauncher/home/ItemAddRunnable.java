/*
 * Main-thread step of a single-item install that sends the item list to the callback's updateItems
 * with animation.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class ItemAddRunnable implements Runnable {
    final List items;
    final ItemInstallTask task;

    ItemAddRunnable(ItemInstallTask task, List items) {
        this.task = task;
        this.items = items;
    }

    public final void run() {
        // Skipped when the callback is null or has been replaced as the launcher's current
        // callbacks.
        if (this.task.callback != null && this.task.callback == this.task.installLauncher.getLauncherCallbacks()) {
            this.task.callback.updateItems(this.items, true);
        }
    }
}
