/*
 * Keeps wallpaper data in memory: items indexed by wallpaper id, per-group lists of ids, a recent
 * list, the wallpaper and recommendation lists, selected names and an id remapping table. Group
 * contents are stored only as ids in idsByGroup and resolved to items through itemsById on read,
 * so dropping a group leaves its items cached and ids without an item are skipped. The recent,
 * wallpaper and recommendation lists each use their own lock object, while the id tables rely on
 * ConcurrentHashMap. List getters return new lists, though the items in them are shared.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode;

import OPT.WallPaperInfo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于缓存与获取壁纸数据。<br>
 * 读取到的数据尽可能以复制方式返回。
 */
public final class WallpaperDataCache {
    /**
     * Null until the first non-empty setWallpaperList; guarded by wallpaperLock.
     */
    private List wallpaperList;
    /**
     * Zero-length arrays here serve only as monitor objects for the lists beside them.
     */
    private final byte[] wallpaperLock = new byte[0];

    private List recommendList = null; // 精彩推荐列表
    private final byte[] recommendLock = new byte[0];

    /**
     * Created on first addSelectedName and read or changed without any lock.
     */
    private Set selectedNames = null; //已选择的名字

    /**
     * Maps an original wallpaper id to its current id; created on first putIdMapping.
     */
    private ConcurrentHashMap idMap = null;

    private ConcurrentHashMap itemsById = null;   // 壁纸id<—>壁纸映射表
    /**
     * Values are ArrayLists of Integer ids, kept free of duplicates by addIdToGroup.
     */
    private ConcurrentHashMap idsByGroup = null;    // 分组id<—>壁纸id映射表

    private List recentList = null; // 最近使用的壁纸列表
    private byte[] recentLock = new byte[0];

    /**
     * 构造方法。
     */
    public WallpaperDataCache() {
        this.itemsById = new ConcurrentHashMap();
        this.idsByGroup = new ConcurrentHashMap();
        this.recentList = new ArrayList();
    }

    // Recent List
    public final void setRecentList(List list) {
        // A null or empty list leaves the current contents untouched, so this cannot be used to
        // clear the recent list.
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (this.recentLock) {
            this.recentList.clear();
            this.recentList.addAll(list);
        }
    }

    public final List getRecentList() {
        List copy;
        synchronized (this.recentLock) {
            copy = this.recentList != null ? new ArrayList(this.recentList) : null;
        }
        return copy;
    }

    public final void markSelected(WallpaperItem wallpaperItem) {
        if (wallpaperItem == null) return;
        synchronized (this.recentLock) {
            // Membership uses WallpaperItem equality; this only ever sets processed to true, never
            // back to false.
            if (this.recentList.contains(wallpaperItem)) {
                wallpaperItem.processed = true;
            }
        }
    }

    public final void addRecent(WallpaperItem item) {
        if (item == null) {
            return;
        }

        synchronized (this.recentLock) {
            if (this.recentList == null) {
                this.recentList = new ArrayList();
            }

            // 看有没有相同的壁纸
            boolean isExitSame = false;
            // Matching is by protoUrl ignoring case in the default locale, e.g. "A.JPG" matches
            // "a.jpg"; an existing match stays where it is and is not moved to the front.
            Iterator iter = this.recentList.iterator();
            while (iter.hasNext()) {
                WallpaperItem recentItem = (WallpaperItem) iter.next();
                if (recentItem.protoUrl.toLowerCase(Locale.getDefault()).equals(item.protoUrl.toLowerCase(Locale.getDefault()))) {
                    isExitSame = true;
                    break;
                }
            }

            if (!isExitSame) {
                // New entries go to index 0, so the list runs newest first.
                recentList.add(0, item);
            }
        }
    }

    public final void removeRecentByName(String imgName) {
        if (TextUtils.isEmpty(imgName)) return;

        synchronized (this.recentLock) {

            WallpaperItem target = null;
            Iterator iter = this.recentList.iterator();
            while (iter.hasNext()) {
                WallpaperItem recentItem = (WallpaperItem) iter.next();
                // Unlike addRecent this match is exact and case-sensitive; only the first match is
                // removed and null entries are passed over.
                if (recentItem != null && TextUtils.equals(imgName, recentItem.protoUrl)) {
                    target = recentItem;
                    break;
                }
            }

            if (null != target) {
                recentList.remove(target);
            }
        }
    }

    // 保存从后台得到的分组数据
    public final void addWallpapersToGroup(int groupId, List wpInfos) {
        if (wpInfos == null || wpInfos.isEmpty()) {
            return;
        }
        Iterator i;
        WallPaperInfo wp;
        // All ids are recorded before any item is stored, and putItem keeps an item already cached
        // under the same id, so newer info does not replace it.
        for(i = wpInfos.iterator(); i.hasNext();) {
            wp = (WallPaperInfo) i.next();
            addIdToGroup(groupId, wp.iId);
        }
        // 再遍历一次，添加内容
        for(i = wpInfos.iterator(); i.hasNext();) {
            wp = (WallPaperInfo) i.next();
            putItem(new WallpaperItem(wp));
        }
    }

    // 添加本地壁纸影像。
    public final void addLocalWallpapers(String albumName, String albumPath, List thumbnailInfos) {
        if (TextUtils.isEmpty(albumName) || TextUtils.isEmpty(albumPath)
                || thumbnailInfos == null || thumbnailInfos.isEmpty()) {
            return;
        }

        ArrayList thumbnails = new ArrayList();

        for (int i = 0; i < thumbnailInfos.size(); i++) {
            WallPaperInfo ifo = (WallPaperInfo) thumbnailInfos.get(i);
            WallpaperItem thumb = new WallpaperItem(albumName, albumPath, ifo);
            thumbnails.add(thumb);
        }

        // An odd count drops the last thumbnail, e.g. 5 becomes 4 and 1 becomes 0, in which case
        // nothing is added; ids join whatever group -3 already holds.
        if (thumbnails.size() % 2 != 0) {
            thumbnails.remove(thumbnails.size() - 1);
        }

        if (thumbnails.size() > 0) {
            addGroupItems(-3, thumbnails);
        }
    }

    // Selected names
    public final void clearSelectedNames() {
        if (this.selectedNames != null) {
            this.selectedNames.clear();
        }
    }

    public final void addSelectedName(String name) {
        // Empty names are ignored and the set collapses duplicates, so getSelectedCount counts
        // distinct names.
        if (TextUtils.isEmpty(name))
            return;
        if (this.selectedNames == null) {
            this.selectedNames = new HashSet();
        }
        this.selectedNames.add(name);
    }

    public final int getSelectedCount() {
        return this.selectedNames == null ? 0 : this.selectedNames.size();
    }

    public final List getLocalWallpapers() {
        // idsToItems already builds a new list; null when group -3 is missing or empty.
        return getGroupItems(-3);
    }

    public final List getGroupWallpapers(int group) {
        List list = this.getGroupItems(group);
        return list != null ? new ArrayList(list) : null;
    }

    public final void setWallpaperList(List list) {
        synchronized (wallpaperLock) {
            // Null or empty input is ignored and the previous list is kept.
            if (list == null || list.isEmpty()) {
                return;
            }
            if (wallpaperList == null) {
                wallpaperList = new ArrayList(list);
            } else {
                wallpaperList.clear();
                wallpaperList.addAll(list);
            }
        }
    }

    public final List getWallpaperList() {
        synchronized (wallpaperLock) {
            return wallpaperList != null ? new ArrayList(wallpaperList) : null;
        }
    }

    public final void setRecommendList(List list) {
        synchronized (recommendLock) {
            // Unlike setWallpaperList, an empty list is accepted and empties the cache; only null
            // is ignored.
            if (list == null) return;
            if (recommendList == null) {
                recommendList = new ArrayList(list);
            } else {
                recommendList.clear();
                recommendList.addAll(list);
            }
        }
    }

    public final List getRecommendList() {
        synchronized (recommendLock) {
            return recommendList != null ? new ArrayList(recommendList) : null;
        }
    }

    public final boolean removeRecommendByName(String name) {
        // Returns true whether or not a tag was found; breaking right after the removal keeps the
        // iterator from being used after the list changed.
        if (TextUtils.isEmpty(name))
            return true;
        synchronized (recommendLock) {
            if (recommendList != null) {
                Iterator iter = recommendList.iterator();
                while (iter.hasNext()) {
                    WallpaperTag tag = (WallpaperTag) iter.next();
                    if (TextUtils.equals(tag.name, name)) {
                        recommendList.remove(tag);
                        break;
                    }
                }
            }
        }
        return true;
    }

    public final void addGroupWallpapers(int groupId, List wpInfos) {
        // wpInfos must be non-null, since only emptiness is checked; each entry records its id and
        // then stores its item.
        if (wpInfos.isEmpty()) {
            return;
        }

        Iterator iter = wpInfos.iterator();
        while (iter.hasNext()) {
            WallPaperInfo wp = (WallPaperInfo) iter.next();
            WallpaperItem item = new WallpaperItem(wp);
            addIdToGroup(groupId, wp.iId);
            putItem(item);
        }
    }

    public final List getGroupWallpapersCopy(int groupId) {
        List list = getGroupItems(groupId);
        return list != null ? new ArrayList(list) : null;
    }

    public final void removeGroupItems(int groupId) {
        // Group -1 ids are read first and group -1 itself is never removed here. An item leaves
        // itemsById only when group -1 exists and lacks its id; if group -1 is absent nothing is
        // deleted, yet the group entry still goes. Example: group 5 holds [10, 11] and group -1
        // holds [11], so item 10 is removed, 11 stays, and group 5 is dropped.
        List recentIds = WallpaperDataCache.this.getIdsOfGroup(-1);

        if (groupId == -1) return;

        List ids = this.getIdsOfGroup(groupId);
        if (ids != null) {
            Iterator iter = ids.iterator();
            while (iter.hasNext()) {
                int id = (Integer) iter.next();
                if (recentIds == null || recentIds.contains(id)) {
                    continue; // 保留最近使用的
                }
                removeItem(id);
            }
            removeGroup(groupId);
        }
    }
	
	public final void clearLocalGroup() {
		// Drops only the id list of group -3; its items stay in itemsById and are still reachable
		// through getItemById.
		removeGroup(-3);
	}

    public final void addGroupItems(int groupId, List items) {
        if (items == null || items.isEmpty())
            return;

        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            WallpaperItem item = (WallpaperItem) iter.next();
            // A positive id is used, otherwise dbId, e.g. id 0 with dbId 7 files the item under 7
            // in the group; putItem keys by getWallpaperId instead.
            int id = item.id > 0 ? item.id : item.dbId;
            addIdToGroup(groupId, id);
            putItem(item);
        }
    }

    private void addIdToGroup(int groupId, int wallpaperId) {
        // A group's list is created with its first id; later ids are appended only if not already
        // present.
        List ids = (List) this.idsByGroup.get(groupId);
        if (ids != null) {
            if (!ids.contains(wallpaperId)) {
                ids.add(wallpaperId);
            }
        } else {
            ids = new ArrayList();
            ids.add(wallpaperId);
            this.idsByGroup.put(groupId, ids);
        }
    }

    private List getIdsOfGroup(int groupId) {
        List ids = (List) this.idsByGroup.get(groupId);
        // Returns a copy so callers can iterate while the stored list changes.
        return ids != null ? new ArrayList(ids) : null;
    }

    public final void removeGroup(int groupId) {
        this.idsByGroup.remove(groupId);
    }

    public final void putIdMapping(int originWpid, int currWpid) {
        if (this.idMap == null) {
            this.idMap = new ConcurrentHashMap();
        }

        // Only positive ids are stored; a different value replaces the old one and an equal value
        // skips the write, e.g. (3, 8) then (3, 9) leaves 3 mapped to 9.
        if (originWpid > 0 &&
            currWpid > 0 &&
            (!this.idMap.containsKey(originWpid) ||
                ((Integer) this.idMap.get(originWpid)).intValue() != currWpid)) {
            this.idMap.put(originWpid, currWpid);
        }
    }

    public final int getIdMapping(int originWpid) {
        // 0 means no mapping: a non-positive id, no table yet, or no entry.
        if (originWpid <= 0 || idMap == null) {
            return 0;
        }
        Integer mapped = (Integer) this.idMap.get(originWpid);
        return mapped != null ? mapped.intValue() : 0;
    }


    public final void putItem(WallpaperItem item) {
        if (item == null)
            return;
        int id = item.getWallpaperId();
        // The first item stored under an id wins; later puts with the same id are ignored.
        if (!this.itemsById.containsKey(id)) {
            this.itemsById.put(id, item);
        }
    }

    private void removeItem(int id) {
        this.itemsById.remove(id);
    }

    // 供这个类使用的一些不检查参数合理性的方法。
    private List getGroupItems(int groupId) {
        List ids = this.getIdsOfGroup(groupId);
        // Null for a missing or empty group, never an empty list.
        return (ids != null && !ids.isEmpty()) ? idsToItems(ids) : null;
    }

    public final List idsToItems(List ids) {
        if (ids == null || ids.isEmpty())
            return null;

        List items = new ArrayList();
        // Ids with no cached item are skipped, so the result can be shorter than the id list, or
        // empty.
        List copy = new ArrayList(ids);
        Iterator iter = copy.iterator();
        while (iter.hasNext()) {
            int id = ((Integer) iter.next()).intValue();
            WallpaperItem item = getItemById(id);
            if (item != null) {
                items.add(item);
            }
        }

        return items;
    }

    public final WallpaperItem getItemById(int id) {
        return (WallpaperItem) this.itemsById.get(id);
    }
}
