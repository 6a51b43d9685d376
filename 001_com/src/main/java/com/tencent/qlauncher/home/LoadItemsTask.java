/*
 * Posted for operation 1048576: when the owner's callback is non-null and still the launcher's
 * current callbacks, it passes the changed-pairs list to the callback's removeItems; otherwise
 * nothing happens.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class LoadItemsTask implements Runnable {
    final PackageUpdateTask owner; final List loaded;

    LoadItemsTask(PackageUpdateTask packageUpdateTask, List loaded)
    {
        this.owner = packageUpdateTask; this.loaded = loaded;
    }

    public final void run() {
        if ((this.owner.callback != null) && (this.owner.callback == this.owner.launcherManager.getLauncherCallbacks()))
            this.owner.callback.removeItems(this.loaded);
    }
}
