/*
 * Turns off the loading state on a home callback, but only while that callback is still the one
 * the manager holds, so a replaced callback is left alone.
 */
package com.tencent.qlauncher.home;

final class DataHideRunnable implements Runnable {
    final LauncherManagerRefined launcherManager;
    final HomeViewCallback val$mainCallback;

    DataHideRunnable(LauncherManagerRefined launcherManagerRefined, HomeViewCallback homeViewCallback) {
        this.launcherManager = launcherManagerRefined;
        this.val$mainCallback = homeViewCallback;
    }

    public final void run() {
        if (this.val$mainCallback == this.launcherManager.getLauncherCallbacks()) {
            this.val$mainCallback.setLoading(false);
        }
    }
}
