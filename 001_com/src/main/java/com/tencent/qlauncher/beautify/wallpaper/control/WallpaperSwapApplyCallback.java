package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qqlauncher.R;

/**
 * Handles the result of applying a swapped wallpaper. On success
 * the current item's id is recorded and 115 is sent; on failure a toast is shown and 116 is sent.
 */
final class WallpaperSwapApplyCallback implements ThumbnailCallback {
    final WallpaperController owner;

    WallpaperSwapApplyCallback(WallpaperController wallpaperController) {
        owner = wallpaperController;
    }

    @Override
    public final void onResult(boolean success) {
        // No blur to release: the home screen blurs the wallpaper on demand (LauncherUI.captureBlur).
        if (success) {
            owner.recentSwaps.add(Integer.valueOf(owner.currentItem.id));
            owner.handler.send(owner.handler.obtain(115));
        }
        else {
            owner.showToast(R.string.beautify_swap_wallpaper_apply_fail);
            owner.handler.send(owner.handler.obtain(116));
        }
    }
}
