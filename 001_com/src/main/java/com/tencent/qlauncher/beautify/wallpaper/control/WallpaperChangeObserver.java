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
    public final void onBlurWallpaperChanged() {
    }

    @Override
    public final void onLockWallpaperChanged() {
    }

    @Override
    public final void onKeyguardWallpaperChanged() {
    }

    @Override
    public final void onLauncherMenuWallpaperChanged() {
    }

    @Override
    public final void onLockscreenChanged() {
    }
}
