/*
 * Sets loading to false on the captured home callback, but only if the manager's current callback
 * is still that same instance when this runs.
 */
package com.tencent.qlauncher.home;

final class DataReadyRunnable implements Runnable {
    final LauncherManagerRefined launcherManager;
    final HomeViewCallback val$mainCallback;

    DataReadyRunnable(LauncherManagerRefined launcherManagerRefined, HomeViewCallback homeViewCallback) {
        this.launcherManager = launcherManagerRefined;
        this.val$mainCallback = homeViewCallback;
    }

    public final void run() {
        if (this.val$mainCallback == this.launcherManager.getLauncherCallbacks()) {
            this.val$mainCallback.setLoading(false);
        }
    }
}
