/*
 * Worker thread that loads wallpaper file records and has the owner remove missing swap records.
 * It stores the remaining records as the cache's recommend list, then sends message 81 with
 * GroupResponse(true, 0, count) to the owner's UI handler.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.os.Message;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.model.GroupResponse;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataHelper;

import java.util.List;

final class WallpaperLocalLoadThread extends Thread {
    final WallpaperDataManager owner;

    WallpaperLocalLoadThread(WallpaperDataManager wallpaperDataManager) {
        super();
        owner = wallpaperDataManager;
    }

    public final void run() {
        List loadWallpaperFileRecords = WallpaperDataHelper.loadWallpaperFileRecords(LauncherApp.getInstance());
        // Pruning runs first so that the cached list and the reported count agree.
        owner.removeMissingSwapRecords(loadWallpaperFileRecords);
        owner.getWallpaperCache().setRecommendList(loadWallpaperFileRecords);
        int size = loadWallpaperFileRecords.size();
        Message message = owner.uiHandler.obtain(81);
        message.obj = new GroupResponse(true, 0, size);
        owner.uiHandler.send(message);
    }
}
