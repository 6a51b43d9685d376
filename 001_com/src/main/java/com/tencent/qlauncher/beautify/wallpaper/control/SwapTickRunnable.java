package com.tencent.qlauncher.beautify.wallpaper.control;

/**
 * 壁纸定时切换
 */
final class SwapTickRunnable implements Runnable {
    final WallpaperController controller;

    SwapTickRunnable(WallpaperController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.saveTempWallpaper();
        if (this.controller.hasPendingSwap) {
            this.controller.reloadCurrentThumbnail();
        } else {
            // No swap is pending yet, so a later answer is applied as soon as it arrives.
            this.controller.isResumed = true;
        }
    }
}
