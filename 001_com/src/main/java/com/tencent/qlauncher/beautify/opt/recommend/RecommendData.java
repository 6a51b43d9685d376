/*
 * Holds one parsed recommendation reply: the banner, theme and wallpaper id lists plus the theme
 * and wallpaper descriptions, filled by parseRecommendRsp and read by HomeRecommendManager's
 * getters.
 */
package com.tencent.qlauncher.beautify.opt.recommend;

import java.util.List;

public final class RecommendData {
    /**
     * Every field stays null until it is set; setters store the given list itself with no copy or
     * check, so later changes to that list show through.
     */
    private List bannerIds;
    private String themeDesc;
    private List themeIds;
    private String wallpaperDesc;
    private List wallpaperIds;

    public final List getBannerIds() {
        return bannerIds;
    }

    public final void setBannerIds(List banners) {
        bannerIds = banners;
    }

    public final String getThemeDesc() {
        return themeDesc;
    }

    public final void setThemeDesc(String recommend) {
        themeDesc = recommend;
    }

    public final List getThemeIds() {
        return themeIds;
    }

    public final void setThemeIds(List themes) {
        themeIds = themes;
    }

    public final String getWallpaperDesc() {
        return wallpaperDesc;
    }

    public final void setWallpaperDesc(String wallpaperDesc) {
        this.wallpaperDesc = wallpaperDesc;
    }

    public final List getWallpaperIds() {
        return wallpaperIds;
    }

    public final void setWallpaperIds(List wallpaperIds) {
        this.wallpaperIds = wallpaperIds;
    }
}
