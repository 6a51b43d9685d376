package com.tencent.qlauncher.beautify.wallpaper.mode;

/**
 * 壁纸标签
 */
public final class WallpaperTag {
    /**标签id*/
    public int id;
    /**标签名*/
    public String name;
}
