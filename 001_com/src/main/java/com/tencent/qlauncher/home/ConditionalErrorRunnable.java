/*
 * Reports an exception and then runs the language preload. The preload manager's first constructor
 * flag is set only when the manager's reload flag is consumed.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.home.loader.PreloadManager;

final class ConditionalErrorRunnable implements Runnable {
    final LauncherManagerRefined launcherManager;
    final Exception val$ex;

    ConditionalErrorRunnable(LauncherManagerRefined launcherManagerRefined, Exception exception) {
        this.launcherManager = launcherManagerRefined;
        this.val$ex = exception;
    }

    public final void run() {
        PreloadManager preloadManager;
        // The outcome of consumeReloadFlagInternal(true) decides only that first flag. Both
        // branches report the same exception and call the same preload.
        if (this.launcherManager.consumeReloadFlagInternal(true)) {
            preloadManager = new PreloadManager(this.launcherManager.launcherCallbacks, true, false);
            PreloadManager.reportException(this.val$ex);
            preloadManager.preloadForLanguage();
            return;
        }
        preloadManager = new PreloadManager(this.launcherManager.launcherCallbacks, false, false);
        PreloadManager.reportException(this.val$ex);
        preloadManager.preloadForLanguage();
    }
}
