/*
 * Sets loading to false on the captured callback only if the manager still returns that exact
 * callback; a callback swapped out in the meantime is skipped.
 */
package com.tencent.qlauncher.home;

final class DataRefreshRunnable implements Runnable {
    final LauncherManagerRefined launcherManager;
    final HomeViewCallback val$mainCallback;

    DataRefreshRunnable(LauncherManagerRefined launcherManagerRefined, HomeViewCallback homeViewCallback) {
        this.launcherManager = launcherManagerRefined;
        this.val$mainCallback = homeViewCallback;
    }

    public final void run() {
        if (this.val$mainCallback == this.launcherManager.getLauncherCallbacks()) {
            this.val$mainCallback.setLoading(false);
        }
    }
}
