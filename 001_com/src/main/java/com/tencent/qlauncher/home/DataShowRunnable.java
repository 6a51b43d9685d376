/*
 * Turns the loading state on for the captured home callback, but only while the manager still
 * holds that same callback instance.
 */
package com.tencent.qlauncher.home;

final class DataShowRunnable implements Runnable {
    final LauncherManagerRefined launcherManager;
    final HomeViewCallback val$mainCallback;

    DataShowRunnable(LauncherManagerRefined launcherManagerRefined, HomeViewCallback homeViewCallback) {
        this.launcherManager = launcherManagerRefined;
        this.val$mainCallback = homeViewCallback;
    }

    public final void run() {
        if (this.val$mainCallback == this.launcherManager.getLauncherCallbacks()) {
            this.val$mainCallback.setLoading(true);
        }
    }
}
