/*
 * Obtains the ScreenMetrics instance for the launcher first, then disables fullscreen for the
 * launcher.
 */
package com.tencent.qlauncher.home;

import com.tencent.tms.qube.config.ScreenMetrics;

final class QubeInitRunnable implements Runnable {
    final Launcher launcher;

    QubeInitRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        ScreenMetrics.getInstance(this.launcher);
        ScreenMetrics.disableFullscreen(this.launcher);
    }
}
