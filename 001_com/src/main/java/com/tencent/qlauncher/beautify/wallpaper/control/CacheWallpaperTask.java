/*
 * Records a local wallpaper in the recent cache and in the wallpaper database on a background
 * thread, but only if its full-size file can be read. The returned value is ignored, since
 * onPostExecute does nothing.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.io.File;
import java.lang.ref.WeakReference;

final class CacheWallpaperTask extends AsyncTaskCompat {
    final WallpaperDataManager store;
    /**
     * Held weakly so the task does not keep the item alive; if it has been collected by the time
     * the task runs, nothing is stored.
     */
    private final WeakReference<WallpaperItem> wallpaperRef;

    @Override
    protected final Object doInBackground(Object... params) {
        return registerCachedWallpaper();
    }

    @Override
    protected final void onPostExecute(Object obj) {
    }

    public CacheWallpaperTask(WallpaperDataManager wallpaperDataManager, WallpaperItem wallpaper) {
        this.store = wallpaperDataManager;
        this.wallpaperRef = new WeakReference(wallpaper);
    }

    private Boolean registerCachedWallpaper(Void... params) {
        WallpaperItem wallpaper = this.wallpaperRef.get();
        if (wallpaper == null) {
            return Boolean.valueOf(false);
        }
        File protoFile = new File(wallpaper.protoUrl);
        // A missing or unreadable full-size file means the item is neither cached nor saved.
        if (protoFile.exists() && protoFile.canRead()) {
            this.store.getWallpaperCache().addRecent(wallpaper);
            WallpaperDataHelper.saveWallpaper(LauncherApp.getInstance(), wallpaper);
        }
        return Boolean.valueOf(false);
    }
}
