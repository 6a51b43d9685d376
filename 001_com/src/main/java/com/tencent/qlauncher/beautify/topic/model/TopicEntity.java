/*
 * Turns one HomeThemeTopic record into a TopicEntity while filling the shared caches it points at.
 * Theme records go to ThemeDataManager. Wallpaper records, plus the optional banner wallpaper, are
 * wrapped in WallpaperItem objects and cached in WallpaperDataManager, so the entity keeps only
 * their ids. Later screens look the theme and wallpaper objects up by those ids, so the caching
 * here must happen before those ids are resolved.
 */
package com.tencent.qlauncher.beautify.topic.model;

import OPT.WallPaperInfo;

import TRom.HomeThemeTopic;

import com.tencent.qlauncher.beautify.model.BeautifyItem;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public final class TopicEntity extends BeautifyItem {
    
    private int topicId;
    
    /** 列表图片 */
    private String bannerIcon;
    
    /** 背景图片 */
    private String bgIcon;
    
    /** 话题描述 */
    private String topicDesc;
    
    /** 话题名称 */
    private String name;
    
    private int type;
    
    private String themeTitle;
    
    private String wpTitle;
    
    /**
     * Holds the ids returned by ThemeDataManager.addOnlineThemes, or null when the record had no
     * theme ids.
     */
    private List themeIds;
    
    private String themeDesc;
    
    private List wallpaperIds;
    
    private int bannerWallpaperId;
    
    private String wallpaperDesc;
    
    /**
     * Leaves wallpaperIds null, unlike the record constructor, which always creates a list.
     */
    public TopicEntity() {
    }

    /**
     * 构造TopicEntity对象
     */
    public TopicEntity(HomeThemeTopic topic) {
        // Text and type fields are copied as given, so each is null or empty whenever the record's
        // field is.
        topicId = topic.iTopicID;
        bannerIcon = topic.sBannerIcon;
        bgIcon = topic.sBGIcon;
        topicDesc = topic.sTopicDesc;
        name = topic.sName;
        type = topic.eType;
        themeTitle = topic.sThemeTitle;
        wpTitle = topic.sWPTitle;
        
        // 主题数据
        if (topic.vThemeIDInfo != null && !topic.vThemeIDInfo.isEmpty()) {
            // themeIds stays null when the record has no theme ids, so callers must check for null
            // as well as for an empty list.
            themeIds = ThemeDataManager.getInstance().addOnlineThemes(topic.vThemeIDInfo);
        }
        
        themeDesc = topic.sThemeDesc;
        
        // 转换为自己的壁纸结构
        wallpaperIds = new ArrayList();
        
        if (topic.vWallPaperIDInfo != null && !topic.vWallPaperIDInfo.isEmpty()) {
            for (Object wallpaperObj : topic.vWallPaperIDInfo) {
                WallPaperInfo wallpaper = (WallPaperInfo) wallpaperObj;
                WallpaperItem item = new WallpaperItem(wallpaper);
                WallpaperDataManager.getInstance().addToCache(item);
                // Every record is cached, but each id is added only once, so the list keeps
                // first-seen order without repeats. For example, ids 5, 7, 5 give the list [5, 7]
                // after three addToCache calls.
                if (!wallpaperIds.contains(wallpaper.iId)) {
                    wallpaperIds.add(wallpaper.iId);
                }
            }
        }
        
        // Without a banner wallpaper, bannerWallpaperId keeps its default 0; otherwise it is the
        // id read back from the cached item.
        if (topic.stBannerWP != null) {
            WallpaperItem item = new WallpaperItem(topic.stBannerWP);
            WallpaperDataManager.getInstance().addToCache(item);
            bannerWallpaperId = item.getWallpaperId();
        }
        
        wallpaperDesc = topic.sWallPaperDesc;
    }

    /**
     * @return the topicId
     */
    public final int getTopicId() {
        return topicId;
    }

    /**
     * @return the bannerIcon
     */
    public final String getBannerIcon() {
        return bannerIcon;
    }
    
    public final String getBgIcon() {
        return bgIcon;
    }

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * @return the type
     */
    public final int getType() {
        return type;
    }

    /**
     * @return the themeIds
     */
    public final List getThemeIds() {
        return themeIds;
    }

    /**
     * @param themeIds the themeIds to set
     */
    public final void setThemeIds(List themeIds) {
        this.themeIds = themeIds;
    }

    /**
     * @return the themeDesc
     */
    public final String getThemeDesc() {
        return themeDesc;
    }

    /**
     * @return the wallpaperIds
     */
    public final List getWallpaperIds() {
        return wallpaperIds;
    }

    /**
     * @param wallpaperIds the wallpaperIds to set
     */
    public final void setWallpaperIds(List wallpaperIds) {
        this.wallpaperIds = wallpaperIds;
    }

    /**
     * @return the wallpaperDesc
     */
    public final String getWallpaperDesc() {
        return wallpaperDesc;
    }

    /**
     * @return the themeTitle
     */
    public final String getThemeTitle() {
        return themeTitle;
    }

    /**
     * @return the wpTitle
     */
    public final String getWpTitle() {
        return wpTitle;
    }

    /**
     * @return the bannerWallpaperId
     */
    public final int getBannerWallpaperId() {
        return bannerWallpaperId;
    }

}
