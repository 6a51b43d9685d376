/*
 * Runnable that PackageUpdateTask posts for operation 65536: if the owner's callback is non-null
 * and still the launcher's current callbacks, it passes the added pairs to addItemsAnimated with
 * false, then the changed pairs to removeItems.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class AddItemsTask implements Runnable {
    final PackageUpdateTask owner; final List added; final List updated;

    AddItemsTask(PackageUpdateTask packageUpdateTask, List added, List updated)
    {
        this.owner = packageUpdateTask; this.added = added; this.updated = updated;
    }

    public final void run() {
        if ((this.owner.callback != null) && (this.owner.callback == this.owner.launcherManager.getLauncherCallbacks())) {
            this.owner.callback.addItemsAnimated(this.added, false);
            this.owner.callback.removeItems(this.updated);
        }
    }
}
