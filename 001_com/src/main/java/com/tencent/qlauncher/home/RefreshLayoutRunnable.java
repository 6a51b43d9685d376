/*
 * Re-enables scrolling through the task's callback, but only when that callback is still the
 * manager's current one.
 */
package com.tencent.qlauncher.home;

final class RefreshLayoutRunnable implements Runnable {
    final QuickBindTask task;

    RefreshLayoutRunnable(QuickBindTask quickBindTask) {
        this.task = quickBindTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.task.callback == this.task.launcherManager.getLauncherCallbacks()) {
            this.task.callback.setScrollable(true);
        }
    }
}
