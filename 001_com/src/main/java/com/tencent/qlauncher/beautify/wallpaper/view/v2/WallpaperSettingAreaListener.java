/*
 * Told which item of the setting area the user selected.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

/**
 * 设置区域中某一项被选中
 */
public interface WallpaperSettingAreaListener {
    void onSettingAreaItemSelected(WallpaperSettingAreaItemViewV2 itemView);
}
