package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qqlauncher.R;

/**
 * Handles the result of applying a swapped wallpaper. The blur is released either way. On success
 * the current item's id is recorded and 115 is sent; on failure a toast is shown and 116 is sent.
 */
final class WallpaperSwapApplyCallback implements ThumbnailCallback {
    final WallpaperController owner;

    WallpaperSwapApplyCallback(WallpaperController wallpaperController) {
        owner = wallpaperController;
    }

    @Override
    public final void onResult(boolean z) {
        LauncherUI.peekInstance().releaseWallpaperBlur();
        if (z) {
            owner.recentSwaps.add(Integer.valueOf(owner.currentItem.id));
            owner.handler.send(owner.handler.obtain(115));
        }
        else {
            owner.showToast(R.string.beautify_swap_wallpaper_apply_fail);
            owner.handler.send(owner.handler.obtain(116));
        }
    }
}
