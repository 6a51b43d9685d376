/*
 * Clears everything in the loader's theme config callback, but only while that callback is still
 * current.
 */
package com.tencent.qlauncher.home.loader;

final class RefreshRunnable implements Runnable {
    final LauncherDataLoader loader;

    RefreshRunnable(LauncherDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // It acts only when themeConfig is non-null and is the same object that getThemeConfig()
        // returns.
        if (this.loader.themeConfig != null && this.loader.themeConfig == this.loader.getThemeConfig()) {
            this.loader.themeConfig.clearAll();
        }
    }
}
