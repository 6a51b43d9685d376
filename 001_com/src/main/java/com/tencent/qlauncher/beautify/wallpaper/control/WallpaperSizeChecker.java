/*
 * Applies the checker's temporary wallpaper unless the wallpaper has changed. It then makes the
 * system wallpaper manager's desired size match the checker's target width and height.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.app.WallpaperManager;

import qrom.component.log.QRomLog;

final class WallpaperSizeChecker implements Runnable {
    final WallpaperChecker owner;

    WallpaperSizeChecker(WallpaperChecker wallpaperChecker) {
        this.owner = wallpaperChecker;
    }

    @Override
    public final void run() {
        if (!this.owner.changed) {
            this.owner.applyTempWallpaper();
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.owner.context);
        if (wallpaperManager == null) {
            QRomLog.d("CheckWallpaperManager", "get WallpaperManager failed. return.");
            return;
        }
        int desiredWidth = wallpaperManager.getDesiredMinimumWidth();
        int desiredHeight = wallpaperManager.getDesiredMinimumHeight();
        // Suggests dimensions only on a mismatch. For example, desired 1080 by 1920 against a
        // target of 2160 by 1920 triggers a suggestion, while equal values skip it.
        if (desiredWidth != this.owner.targetWidth || desiredHeight != this.owner.targetHeight) {
            wallpaperManager.suggestDesiredDimensions(this.owner.targetWidth, this.owner.targetHeight);
        }
    }
}
