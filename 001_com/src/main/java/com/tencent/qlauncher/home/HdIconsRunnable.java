/*
 * Starts an HD icon manager update. A SecurityException is caught so that a refused permission
 * does not escape the runnable.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.hdicons.HDIconManager;

final class HdIconsRunnable implements Runnable {
    final Launcher launcher;

    HdIconsRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        try {
            HDIconManager.getInstance().update();
        } catch (SecurityException ex) {
        }

    }
}
