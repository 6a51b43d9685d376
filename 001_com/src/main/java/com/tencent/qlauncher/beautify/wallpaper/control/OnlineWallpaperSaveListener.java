/*
 * Callback reporting whether an online wallpaper's data was saved, and its id.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

public interface OnlineWallpaperSaveListener {
    void onSavedOnlineWallpaperData(boolean success, int wallpaperId);
}
