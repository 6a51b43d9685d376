/*
 * Keeps wallpaper tag items, and for each tag the list of wallpaper ids and the wallpaper total
 * reported for it. Tags arrive as WpTagInfo records, become WallpaperItem objects and are
 * de-duplicated under a private lock; getTags returns a copy taken under that lock. addWallpapers
 * stores only ids per tag and hands each new item to WallpaperDataManager's cache; getWallpapers
 * later passes the stored ids to that manager's filterWallpapers and returns a copy of its result.
 * Totals are kept per tag, and getTotal reports 0 until at least one addTags call has created the
 * tag list.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode;

import OPT.WallPaperInfo;
import OPT.WpTagInfo;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class WallpaperCache {
    private List tags;
    private ConcurrentHashMap wallpapersByGroup;
    private ConcurrentHashMap totalsByGroup;
    private byte[] lock = new byte[0];

    public final void addTags(final List wallpapers) {
        if (this.tags == null) {
            this.tags = new ArrayList();
        }

        synchronized (lock) {
            // A null or empty argument still leaves an empty tag list, which makes getTotal start
            // answering from totalsByGroup.
            if (wallpapers != null && !wallpapers.isEmpty()) {
                for (WpTagInfo info : (List<WpTagInfo>) wallpapers) {
                    WallpaperItem item = new WallpaperItem();
                    item.id = info.iTagId;
                    item.name = info.sTagName;
                    item.protoUrl = info.sPicUrl;
                    item.thumbnailUrl = info.sPicUrl;
                    item.processed = true;
                    item.setType(3);
                    // contains uses WallpaperItem.equals, so a tag with a positive iTagId matches
                    // on that id, and a tag with a non-positive id matches on sPicUrl.
                    if (!this.tags.contains(item)) {
                        this.tags.add(item);
                    }
                }
            }

        }
    }

    public final List getTags() {
        List list = null;
        if (tags != null) {
            synchronized (lock) {
                list = new ArrayList(this.tags);
            }
        }
        return list;
    }

    public final void addWallpapers(final int tagId, final List wallpapers) {
        if (this.wallpapersByGroup == null) {
            this.wallpapersByGroup = new ConcurrentHashMap();
        }

        // tagId is autoboxed to an Integer key; getWallpapers and the total methods look up with
        // the same boxed form.
        List data = (List) this.wallpapersByGroup.get(tagId);
        if (data == null) {
            data = new ArrayList();
            this.wallpapersByGroup.put(tagId, data);
        }

        // wallpapers must not be null, because it is iterated without a check.
        for (final Iterator iterator = wallpapers.iterator(); iterator.hasNext();) {
            WallpaperItem obj = new WallpaperItem((WallPaperInfo) iterator.next());
            int wallpaperId = obj.getWallpaperId();
            // The group list holds boxed ids, so contains compares by value. A second item with
            // iId 7 is skipped and never reaches the manager's cache, and items whose effective id
            // is not positive all yield 0, so only the first of them is recorded in a group.
            if (!data.contains(wallpaperId)) {
                data.add(wallpaperId);
                WallpaperDataManager.getInstance().addToCache(obj);
            }
        }
    }

    public final List getWallpapers(int index) {
        List list = null;
        if (wallpapersByGroup != null) {
            list = (List) wallpapersByGroup.get(index);
            if (list != null) {
                // The stored ids are handed to filterWallpapers, and only its result is returned,
                // as a fresh ArrayList; a null result makes this method return null as well.
                List l = WallpaperDataManager.getInstance().filterWallpapers(list);
                if (l != null) {
                    list = new ArrayList(l);
                } else {
                    list = null;
                }
            }
        }

        return list;
    }

    public final void setTotal(final int tagId, final int total) {
        if (this.totalsByGroup == null) {
            this.totalsByGroup = new ConcurrentHashMap();
        }

        if (!this.totalsByGroup.containsKey(tagId)
                || ((Integer) this.totalsByGroup.get(tagId)).intValue() != total) {
            this.totalsByGroup.put(tagId, total);
        }

    }

    public final int getTotal(final int tagId) {
        // This returns 0 if totalsByGroup is unset or has no entry for the tag, if no tags exist,
        // or if tagId is not positive.
        Integer total = tags != null && tagId > 0 && this.totalsByGroup != null
                ? (Integer) this.totalsByGroup.get(tagId) : null;
        return total != null ? total.intValue() : 0;
    }
}
