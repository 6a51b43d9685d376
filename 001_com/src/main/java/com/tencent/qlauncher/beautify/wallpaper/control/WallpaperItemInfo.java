/*
 * Plain holder of a wallpaper's position and path, with a reference to its data manager.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

public final class WallpaperItemInfo {
    final WallpaperDataManager store;
    public int position;
    public String path;

    public WallpaperItemInfo(WallpaperDataManager wallpaperDataManager, int position, String path) {
        this.store = wallpaperDataManager;
        this.position = position;
        this.path = path;
    }
}
