/*
 * Loads local wallpapers off the main thread and hands them to the activity. doInBackground raises
 * the activity's isGalleryLoading flag and queries the wallpapers. onPostExecute stores the list,
 * notifies dataCallback, starts a WallpaperLocalHeaderTask with the first entry's galleryPath, and
 * then clears the flag.
 */
package com.tencent.qlauncher.beautify;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGalleryEntity;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;

/**
 * 用于初始化获取本地壁纸
 */
final class WallpaperGalleryLoadTask extends AsyncTaskCompat<Void, Void, ArrayList> {

    /** 父容器 - 美化界面 */
    final BeautifyLocalActivity activity;

    WallpaperGalleryLoadTask(BeautifyLocalActivity activity) {
        this.activity = activity;
    }

    /**
     * 异步任务的后台执行，在此方法内部执行耗时比较多的操作，主要是查询本地壁纸
     *
     * @param params 这里没有需要的参数
     * @return 返回从本地查询到的可用的壁纸列表
     */
    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadGalleries(params);
    }

    /**
     * 本地壁纸查询完成之后的回调方法，通知回调并以第一张壁纸加载头部背景
     *
     * @param result 本地壁纸查询之后的壁纸列表
     */
    @Override
    protected void onPostExecute(ArrayList result) {
        applyGalleries(result);
    }

    private ArrayList loadGalleries(Void... params) {
        activity.isGalleryLoading = true;
        // Load wallpapers
        return activity.queryLocalWallpapers();
    }

    private void applyGalleries(ArrayList galleryEntities) {
        activity.galleryEntities = galleryEntities;
        if (activity.dataCallback != null) {
            activity.dataCallback.onGalleriesLoaded(activity.galleryEntities);
        }
        // isEmpty is called on the stored list, so queryLocalWallpapers must not return null. With
        // an empty list no header task starts, and the earlier header bitmap stays in place.
        if (!activity.galleryEntities.isEmpty()) {
            new WallpaperLocalHeaderTask(activity).execute(((WallpaperGalleryEntity) activity.galleryEntities.get(0)).galleryPath);
        }
        activity.isGalleryLoading = false;
    }
}
