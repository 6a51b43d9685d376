/*
 * Keeps banners in memory, keyed by banner id, along with lists of banner ids stored under a type
 * key. addBanner adds the id to the list under key 16 and then caches the info, once per id.
 * getBanner and getBanners read back from the id map. Both maps are created in the private
 * constructor and reached through the object returned by getInstance.
 */
package com.tencent.qlauncher.beautify.banner.cache;

import com.tencent.qlauncher.beautify.banner.model.BannerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BannerCache {

    /**
     * Store BannerId vs BannerInfo
     */
    private ConcurrentHashMap banners;

    /**
     * Store BannerId List by banner type
     */
    private ConcurrentHashMap bannerIdsByType;

    private static BannerCache instance;

    public static BannerCache getInstance() {
        if (instance == null) {
            synchronized (BannerCache.class) {
                instance = new BannerCache();
            }
        }
        return instance;
    }

    private BannerCache() {
        bannerIdsByType = new ConcurrentHashMap();
        banners = new ConcurrentHashMap();
    }

    public final BannerInfo getBanner(int bannerId) {
        BannerInfo info = (BannerInfo) banners.get(bannerId);
        return info;
    }

    /**
     * 将banner id记入类型16的列表，并缓存banner
     *
     * @param type_id
     */
    public final void addBanner(int type_id, BannerInfo info) {
        // Ids always go under key 16. A missing or empty list is replaced by a new one holding
        // just this id; otherwise the id is appended only if absent, so the list holds no
        // duplicates.
        List bannerIds = (List) bannerIdsByType.get(16);

        // 将此广告id加入类型16的列表
        if (bannerIds == null || bannerIds.isEmpty()) {
            bannerIds = new ArrayList();
            bannerIds.add(info.getBannerId());
            bannerIdsByType.put(16, bannerIds);

        } else if (!bannerIds.contains(info.getBannerId())) {
            bannerIds.add(info.getBannerId());
        }

        // 若bannerId对应的BannerInfo不存在，加入cache中
        cacheBanner(info);
    }

    /**
     * The first info stored for an id wins: a later info with the same id does not replace it, and
     * a null info is ignored.
     */
    private void cacheBanner(BannerInfo info) {
        // 若bannerId对应的BannerInfo不存在，加入cache中
        if (info != null && !banners.containsKey(info.getBannerId())) {
            // 加入缓存
            banners.put(info.getBannerId(), info);
        }
    }

    /**
     * 获取对应的Banner
     *
     * @param bannerIds
     */
    public final List getBanners(List bannerIds) {
        // Returns null, not an empty list, when bannerIds is null or empty. Ids with no cached
        // info are skipped, so the result keeps input order but can be shorter than the input.
        List list = null;
        if (bannerIds != null && !bannerIds.isEmpty()) {
            list = new ArrayList();
            for (Integer bannerId : (List<Integer>) bannerIds) {
                BannerInfo info = (BannerInfo) banners.get(bannerId);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }
}
