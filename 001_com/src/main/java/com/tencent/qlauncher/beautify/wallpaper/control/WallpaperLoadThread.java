/*
 * Worker thread that loads all wallpapers through WallpaperDataHelper and lets the owning
 * WallpaperDataManager drop missing entries. It stores the result as the cache's recent list. It
 * then sends message 80 to the owner's UI handler, carrying GroupResponse(true, 0, count).
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.os.Message;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.model.GroupResponse;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

final class WallpaperLoadThread extends Thread {
    private final boolean filterValid;
    final WallpaperDataManager owner;

    WallpaperLoadThread(WallpaperDataManager wallpaperDataManager, boolean useFilter) {
        super();
        owner = wallpaperDataManager;
        filterValid = false;
    }

    public final void run() {
        List loadAllWallpapers = WallpaperDataHelper.loadAllWallpapers(LauncherApp.getInstance());
        owner.removeMissingWallpapers(loadAllWallpapers);
        if (filterValid) {
            // Loops over a copy, so removing items from the original list does not shift the
            // indexes being read.
            List arrayList = new ArrayList(loadAllWallpapers);
            int size = loadAllWallpapers.size();
            for (int i = 0; i < size; i++) {
                if (!WallpaperDataManager.checkWallpaperSize(LauncherApp.getInstance(), (WallpaperItem) arrayList.get(i))) {
                    loadAllWallpapers.remove(arrayList.get(i));
                }
            }
        }
        owner.getWallpaperCache().setRecentList(loadAllWallpapers);
        // Counted after any filtering, so the count matches what the cache was given.
        int size = loadAllWallpapers.size();
        Message message = owner.uiHandler.obtain(80);
        message.obj = new GroupResponse(true, 0, size);
        owner.uiHandler.send(message);
    }
}
