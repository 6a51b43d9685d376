/*
 * Runnable posted for operations 1 and 16: with a non-null callback that is still the launcher's
 * current callbacks, it calls addItemsAnimated with true, then removeItems with the changed pairs
 * and addItems with the removed pairs, in that order.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class AddUpdateItemsTask implements Runnable {
    final PackageUpdateTask owner; final List added; final List updated; final List removed;

    AddUpdateItemsTask(PackageUpdateTask packageUpdateTask, List added, List updated, List removed)
    {
        this.owner = packageUpdateTask; this.added = added; this.updated = updated; this.removed = removed;
    }

    public final void run() {
        if ((this.owner.callback != null) && (this.owner.callback == this.owner.launcherManager.getLauncherCallbacks())) {
            this.owner.callback.addItemsAnimated(this.added, true);
            this.owner.callback.removeItems(this.updated);
            this.owner.callback.addItems(this.removed);
        }
    }
}
