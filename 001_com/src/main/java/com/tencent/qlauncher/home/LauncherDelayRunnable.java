/*
 * Dismisses the launcher's resolver guide with argument 2, reaching the launcher through the
 * post-load runnable that posts it.
 */
package com.tencent.qlauncher.home;

final class LauncherDelayRunnable implements Runnable {
    final LauncherPostLoadRunnable parent;

    LauncherDelayRunnable(LauncherPostLoadRunnable parent) {
        this.parent = parent;
    }

    public final void run() {
        this.parent.launcher.launcherUI.dismissResolverGuide(2);
    }
}
