package com.tencent.qlauncher.beautify.wallpaper.control;

import android.app.IWallpaperManagerCallback;

/**
 * Every callback does nothing; changes from the wallpaper manager are ignored.
 */
final class WallpaperChangeObserver extends IWallpaperManagerCallback.Stub {
    WallpaperChangeObserver() {
    }

    @Override
    public final void onWallpaperChanged() {
    }

    @Override
    public final void onWallpaperColorsChanged(android.app.WallpaperColors colors, int which, int userId) {
    }

    // a callback of the ROM's wallpaper manager (not in the platform interface)
    public final void onBlurWallpaperChanged() {
    }

    // a callback of the ROM's wallpaper manager (not in the platform interface)
    public final void onLockWallpaperChanged() {
    }

    // a callback of the ROM's wallpaper manager (not in the platform interface)
    public final void onKeyguardWallpaperChanged() {
    }

    // a callback of the ROM's wallpaper manager (not in the platform interface)
    public final void onLauncherMenuWallpaperChanged() {
    }

    // a callback of the ROM's wallpaper manager (not in the platform interface)
    public final void onLockscreenChanged() {
    }
}
