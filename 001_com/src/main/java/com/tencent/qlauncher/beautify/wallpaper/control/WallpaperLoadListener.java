/*
 * Callbacks for loading local, online, related and rolling wallpaper data and for deleting local
 * data; paged loads also report offset and count.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

public interface WallpaperLoadListener {
    void onDeleteLocalWallpaperData();

    void onLoadedLocalWallpaperData(boolean success);

    void onLoadedOnlineWallpaperData(boolean success, int offset, int count);

    void onLoadedRelateWallpaperData(boolean success, int offset, int count);

    void onLoadedRollingWallpaperData(boolean success);
}
