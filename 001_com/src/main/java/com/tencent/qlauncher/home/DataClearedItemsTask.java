/*
 * Posted for operation 16777216: with a non-null callback that is still current, it passes the
 * first list (the task's changed pairs) to removeItems and then the second (its removed pairs) to
 * addItems.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class DataClearedItemsTask implements Runnable {
    final PackageUpdateTask owner; final List cleared; final List added;

    DataClearedItemsTask(PackageUpdateTask packageUpdateTask, List cleared, List added)
    {
        this.owner = packageUpdateTask; this.cleared = cleared; this.added = added;
    }

    public final void run() {
        if ((this.owner.callback != null) && (this.owner.callback == this.owner.launcherManager.getLauncherCallbacks())) {
            this.owner.callback.removeItems(this.cleared);
            this.owner.callback.addItems(this.added);
        }
    }
}
