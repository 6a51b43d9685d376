/*
 * Walks, in the background, a copy of a wallpaper list and passes each item to the owning
 * WallpaperDataManager's addWallpaper. After every 30 items it sends message 85 to the owner's UI
 * handler. When the work ends, it sets entry 2 of the load status map to 0. It then calls
 * onDeleteLocalWallpaperData if a load listener is still referenced.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;
import java.util.List;

final class WallpaperDeleteTask extends AsyncTaskCompat {
    final WallpaperDataManager owner;
    private final List wallpapers;

    public WallpaperDeleteTask(WallpaperDataManager wallpaperDataManager, List list) {
        owner = wallpaperDataManager;
        // Copied so that later changes to the caller's list cannot disturb the loop.
        wallpapers = new ArrayList(list);
    }

    private Void deleteAll(Void... voidArr) {
        if (!(wallpapers == null || wallpapers.isEmpty())) {
            int i = 0;
            for (WallpaperItem addWallpaper : (List<WallpaperItem>) wallpapers) {
                owner.addWallpaper(addWallpaper);
                i++;
                if (i % 30 == 0) {
                    owner.uiHandler.sendEmpty(85);
                }
            }
        }
        return null;
    }

    private void notifyDeleted(Void voidR) {
        owner.getLoadStatusMap().put(Integer.valueOf(2), Integer.valueOf(0));
        if (!(owner.loadListener == null || owner.loadListener.get() == null)) {
            ((WallpaperLoadListener) owner.loadListener.get()).onDeleteLocalWallpaperData();
        }
    }

    @Override
    protected final Object doInBackground(Object[] voidArr) {
        return deleteAll();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        notifyDeleted((Void) obj);
    }
}
