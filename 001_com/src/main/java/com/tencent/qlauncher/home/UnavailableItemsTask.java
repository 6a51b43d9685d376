/*
 * Posted for operation 4096: when the owner's callback is non-null and still current, it asks the
 * callback to refreshItems on the pairs whose shortcuts markUnavailable hid.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class UnavailableItemsTask implements Runnable {
    final PackageUpdateTask owner; final List unavailable;

    UnavailableItemsTask(PackageUpdateTask packageUpdateTask, List unavailable)
    {
        this.owner = packageUpdateTask; this.unavailable = unavailable;
    }

    public final void run() {
        if ((this.owner.callback != null) && (this.owner.callback == this.owner.launcherManager.getLauncherCallbacks()))
            this.owner.callback.refreshItems(this.unavailable);
    }
}
