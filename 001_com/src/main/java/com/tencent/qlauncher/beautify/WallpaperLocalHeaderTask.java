/*
 * Builds the blurred header background for the local wallpaper list from one image path. In the
 * background it decodes the file downsampled toward screen size, then crops and blurs it to screen
 * width by the header-height dimension. On the main thread it caches the bitmap on the activity
 * and passes it to dataCallback. isBitmapLoading is raised when the work starts and cleared after
 * delivery.
 */
package com.tencent.qlauncher.beautify;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * 用于本地壁纸列表头部背景更新的异步任务，主要是处理bitmap创建
 */
final class WallpaperLocalHeaderTask extends AsyncTaskCompat<String, Void, Bitmap> {

    /** 父容器 - 美化界面 */
    final BeautifyLocalActivity activity;

    WallpaperLocalHeaderTask(BeautifyLocalActivity activity) {
        this.activity = activity;
    }

    /**
     * 异步任务的后台执行，在此方法内部执行耗时比较多的操作
     *
     * @param params 第一个参数是新的头部背景
     * @return 返回新的头部背景图片
     */
    @Override
    protected Bitmap doInBackground(String... params) {
        return loadHeaderBitmap(params);
    }

    /**
     * 异步任务创建头部背景之后的回调方法，将新的头部背景应用与底层的UI展示
     *
     * @param result the result of the operation computed by {@link #doInBackground}.
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        setHeaderBitmap(result);
    }

    private Bitmap loadHeaderBitmap(String... params) {
        activity.isBitmapLoading = true;

        // Choose a fit size
        Point screenSize = activity.getScreenSize();

        // Load wallpaper
        Bitmap loadedBitmap = activity.decodeSampledBitmap(params[0], screenSize.x, screenSize.y);

        // Crop bitmap
        int headerHeight = activity.getResources().getDimensionPixelSize(R.dimen.beautify_wallpaper_local_gallery_header_height);
        loadedBitmap = activity.cropAndBlurBitmap(loadedBitmap, screenSize.x, headerHeight);
        return loadedBitmap;
    }

    private void setHeaderBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is neither stored nor delivered, but the loading flag is still
        // cleared below.
        if (bitmap != null && !bitmap.isRecycled()) {
            activity.cachedBitmap = bitmap;
            if (activity.dataCallback != null) {
                activity.dataCallback.onHeaderBitmapLoaded(activity.cachedBitmap);
            }
        }
        activity.isBitmapLoading = false;
    }
}
