/*
 * Main-thread step of a bulk install that passes the added items to the view callback's
 * updateItems with animation.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class BulkAddRunnable implements Runnable {
    final List items;
    final BulkInstallTask owner;

    BulkAddRunnable(BulkInstallTask owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public final void run() {
        // Does nothing when the task's callback is null or no longer the launcher's current
        // callbacks, so a replaced view is never updated.
        if (this.owner.callback != null && this.owner.callback == this.owner.bulkLauncher.getLauncherCallbacks()) {
            this.owner.callback.updateItems(this.items, true);
        }
    }
}
