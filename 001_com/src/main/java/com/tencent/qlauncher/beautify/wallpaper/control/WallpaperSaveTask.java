/*
 * Runnable that calls swapNext on the given WallpaperController when run.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

final class WallpaperSaveTask implements Runnable {
    final WallpaperController owner;

    WallpaperSaveTask(WallpaperController wallpaperController) {
        owner = wallpaperController;
    }

    public final void run() {
        owner.swapNext();
    }
}
