package com.tencent.qlauncher.beautify.wallpaper.control;

import android.os.Message;


/**
 * Runs once a wallpaper swap has finished: sends message 112
 * with arg1 = 1 to the controller.
 */
final class WallpaperSwapSuccessCallback implements ThumbnailCallback {
    final WallpaperController owner;

    WallpaperSwapSuccessCallback(WallpaperController wallpaperController) {
        owner = wallpaperController;
    }

    @Override
    public final void onResult(boolean success) {
        // No blur to release: the home screen blurs the wallpaper on demand (LauncherUI.captureBlur).
        Message message = owner.handler.obtain(112);
        message.arg1 = 1;
        owner.handler.send(message);
    }
}
