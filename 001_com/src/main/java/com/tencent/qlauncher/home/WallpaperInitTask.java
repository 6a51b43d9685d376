/*
 * A background task refreshes the cached wallpaper value and reloads the theme resource cache. On
 * completion, WallpaperHelper notifies if the wallpaper changed. Each phase times itself with
 * System.nanoTime into the same two fields.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class WallpaperInitTask extends AsyncTaskCompat<Void, Object, Void> {
    private long startTime;
    /**
     * Overwritten by each phase. After completion it holds only the post-execute duration in
     * nanoseconds, for example 2,000,000 for 2 ms.
     */
    private long elapsed;
    final LauncherManagerRefined manager;

    WallpaperInitTask(LauncherManagerRefined launcherManagerRefined) {
        this.manager = launcherManagerRefined;
    }

    private void afterLoad(Void result) {
        // The superclass step runs before timing starts, so it is not included in elapsed.
        super.onPostExecute(result);
        this.startTime = System.nanoTime();
        WallpaperHelper.notifyIfChanged();
        this.elapsed = System.nanoTime() - this.startTime;
    }

    private Void loadInBackground(Void... params) {
        this.startTime = System.nanoTime();
        WallpaperHelper.refreshCachedValue(LauncherApp.getInstance());
        ThemeResourceCache.getInstance(LauncherApp.getInstance()).reload();
        this.elapsed = System.nanoTime() - this.startTime;
        return null;
    }

    @Override // com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat
    protected void onPostExecute(Void result) {
        afterLoad(result);
    }

    @Override // com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat
    protected Void doInBackground(Void[] params) {
        return loadInBackground(params);
    }
}
