/*
 * Reports an exception and then preloads the ROM layout. The PreloadManager is always built with
 * its first flag set, whereas the conditional variant takes that flag from the manager's reload
 * state.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.home.loader.PreloadManager;

final class ErrorReportRunnable implements Runnable {
    final LauncherManagerRefined this$0;
    final Exception val$err;

    ErrorReportRunnable(LauncherManagerRefined launcherManagerRefined, Exception exception) {
        this.this$0 = launcherManagerRefined;
        this.val$err = exception;
    }

    public final void run() {
        PreloadManager preloadManager = new PreloadManager(this.this$0.launcherCallbacks, true, false);
        PreloadManager.reportException(this.val$err);
        preloadManager.preloadForRomLayout();
    }
}
