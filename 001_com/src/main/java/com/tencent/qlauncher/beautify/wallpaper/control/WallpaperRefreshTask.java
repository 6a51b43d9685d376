/*
 * Runnable that calls applyCurrentWallpaper on the given WallpaperController when run.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

final class WallpaperRefreshTask implements Runnable {
    final WallpaperController owner;

    WallpaperRefreshTask(WallpaperController wallpaperController) {
        owner = wallpaperController;
    }

    public final void run() {
        owner.applyCurrentWallpaper();
    }
}
