/*
 * Tells the loader's current theme config callback that loading has finished.
 */
package com.tencent.qlauncher.home.loader;

final class ReloadRunnable implements Runnable {
    final LauncherDataLoader loader;

    ReloadRunnable(LauncherDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // It does nothing when themeConfig is null or has been replaced by another object.
        if (this.loader.themeConfig != null && this.loader.themeConfig == this.loader.getThemeConfig()) {
            this.loader.themeConfig.setLoading(false);
        }
    }
}
