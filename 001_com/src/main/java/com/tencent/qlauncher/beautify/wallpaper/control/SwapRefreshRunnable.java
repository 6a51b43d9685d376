/*
 * Runnable that, when run, asks the held WallpaperController to request a swap of wallpapers; it
 * keeps no other state.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

final class SwapRefreshRunnable implements Runnable {
    final WallpaperController controller;

    SwapRefreshRunnable(WallpaperController wallpaperController) {
        this.controller = wallpaperController;
    }

    @Override
    public final void run() {
        this.controller.requestSwapWallpapers();
    }
}
