/*
 * Passes the items collected by PackageClassifyTask, with the task's packageName, to the
 * callback's updateItemsByPackage. This happens only if that callback is still the manager's
 * current one; a replaced or null callback drops the update.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class PackageClassifyResultRunnable implements Runnable {
    final List items;
    final PackageClassifyTask task;

    PackageClassifyResultRunnable(PackageClassifyTask packageClassifyTask, List list) {
        this.task = packageClassifyTask;
        this.items = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.task.callback != null && this.task.callback == this.task.manager.getLauncherCallbacks()) {
            this.task.callback.updateItemsByPackage(this.items, this.task.packageName);
        }
    }
}
