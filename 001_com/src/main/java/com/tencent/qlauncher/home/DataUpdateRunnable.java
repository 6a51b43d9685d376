/*
 * Sets loading to false on the captured callback only if it is identical to the manager's current
 * callback when the runnable executes.
 */
package com.tencent.qlauncher.home;

final class DataUpdateRunnable implements Runnable {
    final LauncherManagerRefined launcherManager;
    final HomeViewCallback val$mainCallback;

    DataUpdateRunnable(LauncherManagerRefined launcherManagerRefined, HomeViewCallback homeViewCallback) {
        this.launcherManager = launcherManagerRefined;
        this.val$mainCallback = homeViewCallback;
    }

    public final void run() {
        if (this.val$mainCallback == this.launcherManager.getLauncherCallbacks()) {
            this.val$mainCallback.setLoading(false);
        }
    }
}
