/*
 * Process-wide cache of wallpaper tags and of the wallpapers listed under each tag, backed by one
 * WallpaperCache. Readers get copies of the stored lists, and null in place of an empty one.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import OPT.WpTagInfo;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperCache;

import java.util.ArrayList;
import java.util.List;

public class WallpaperTagCache {
    private static WallpaperTagCache instance = null;
    /**
     * The single store that every tag operation reads and writes.
     */
    private WallpaperCache tagCache = new WallpaperCache();

    public static WallpaperTagCache getInstance() {
        if (instance == null) {
            synchronized (WallpaperTagCache.class) {
                instance = new WallpaperTagCache();
            }
        }
        return instance;
    }

    private WallpaperTagCache() {
    }

    public final int storeWallpapers(List wpTags) {
        this.tagCache.addTags(wpTags);
        // Returns -1 for a null list and otherwise the size of the list passed in, whatever
        // addTags kept.
        return wpTags == null ? -1 : wpTags.size();
    }

    public final List getWallpapers() {
        List tags = this.tagCache.getTags();
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        return new ArrayList(tags);
    }

    public final int addTagWallpapers(List tagInfos) {
        int totalCount = 0;
        if (tagInfos != null) {
            for (WpTagInfo info : (List<WpTagInfo>) tagInfos) {
                int tagId = info.iTagId;
                List wallpapers = info.getVWallPaper();
                // Only tags with a positive id and a wallpaper list are stored, together with
                // their reported total. Example: tag 3 with 10 wallpapers and tag 0 with 5 return
                // 10, because tag 0 is skipped.
                if (tagId > 0 && wallpapers != null) {
                    this.tagCache.addWallpapers(tagId, wallpapers);
                    totalCount += wallpapers.size();
                    this.tagCache.setTotal(tagId, info.getITotal());
                }
            }
        }
        return totalCount;
    }

    public final List getTagWallpapers(int tagId) {
        List wallpapers = this.tagCache.getWallpapers(tagId);
        if (wallpapers == null || wallpapers.isEmpty()) {
            return null;
        }
        return new ArrayList(wallpapers);
    }

    public final int getTagTotal(int tagId) {
        return this.tagCache.getTotal(tagId);
    }
}
