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
        WallpaperController.checkState(this.controller);
        if (this.controller.swapReady) {
            this.controller.startSwap();
        } else {
            // When not ready, the swap is rescheduled so the timer keeps running.
            WallpaperController.scheduleSwap(this.controller, true);
        }
    }
}
