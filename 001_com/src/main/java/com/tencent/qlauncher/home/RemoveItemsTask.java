/*
 * Posted for operation 256: when the owner's callback is non-null and still the launcher's current
 * callbacks, it passes the removed pairs to the callback's addItems; otherwise nothing happens.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class RemoveItemsTask implements Runnable {
    final PackageUpdateTask owner; final List removed;

    RemoveItemsTask(PackageUpdateTask packageUpdateTask, List removed)
    {
        this.owner = packageUpdateTask; this.removed = removed;
    }

    public final void run() {
        if ((this.owner.callback != null) && (this.owner.callback == this.owner.launcherManager.getLauncherCallbacks()))
            this.owner.callback.addItems(this.removed);
    }
}
