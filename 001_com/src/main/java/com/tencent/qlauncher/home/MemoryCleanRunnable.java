/*
 * Asks the shared bitmap loader to trim its memory if needed, using the application instance, and
 * skips the call when no loader exists.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.qube.memory.BitmapLoader;

final class MemoryCleanRunnable implements Runnable {
    final Launcher launcher;

    MemoryCleanRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        if (BitmapLoader.getInstance() != null) {
            BitmapLoader.getInstance().trimMemoryIfNeeded(LauncherApp.getInstance());
        }

    }
}
