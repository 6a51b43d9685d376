/*
 * Moves the loader's current theme config callback to screen 0, passing along the loader's theme
 * flag.
 */
package com.tencent.qlauncher.home.loader;

final class UpdateRangeRunnable implements Runnable {
    final LauncherDataLoader loader;

    UpdateRangeRunnable(LauncherDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // It runs only while themeConfig is non-null and is the same object that getThemeConfig()
        // returns.
        if (this.loader.themeConfig != null && this.loader.themeConfig == this.loader.getThemeConfig()) {
            this.loader.themeConfig.setCurrentScreen(0, this.loader.themeEnabled);
        }
    }
}
