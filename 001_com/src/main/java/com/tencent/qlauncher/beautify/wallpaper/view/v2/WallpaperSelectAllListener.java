/*
 * Told whether every wallpaper in the list is now selected.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

/**
 * 壁纸列表的选择变化：是否已全部选中
 */
public interface WallpaperSelectAllListener {
    void notifySelectAllWallpaper(boolean selectAll);
}
