package com.tencent.qlauncher.beautify.wallpaper.control;

import android.os.Message;

import com.tencent.qlauncher.home.LauncherUI;

/**
 * Runs once a wallpaper swap has finished: releases the home-screen blur, then sends message 112
 * with arg1 = 1 to the controller.
 */
final class WallpaperSwapSuccessCallback implements ThumbnailCallback {
    final WallpaperController owner;

    WallpaperSwapSuccessCallback(WallpaperController wallpaperController) {
        owner = wallpaperController;
    }

    @Override
    public final void onResult(boolean z) {
        LauncherUI.peekInstance().releaseWallpaperBlur();
        Message message = owner.handler.obtain(112);
        message.arg1 = 1;
        owner.handler.send(message);
    }
}
