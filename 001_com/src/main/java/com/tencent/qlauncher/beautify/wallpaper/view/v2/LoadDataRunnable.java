/*
 * Picks how to load wallpapers for the frame's current request type. A ready page sends a request
 * through WallpaperDataManager, and -3 uses its own arguments. Otherwise the frame runs its
 * request action and then loads the group for a positive type or the default groups for -3. Any
 * other value gets no further loading.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;

final class LoadDataRunnable implements Runnable {
    final OnlineWallpaperListFrame frame;
    
    LoadDataRunnable(OnlineWallpaperListFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void run() {
        
        int next = frame.getCurrentRequestType();
        if (frame.isCurrentPageReady()) {
            if (next != -3) {
                WallpaperDataManager.getInstance().requestOnlineWallpapers(false, -1, next);
            } else {
                WallpaperDataManager.getInstance().requestOnlineWallpapers(true, 0, 0);
            }
        } else {
            frame.requestWallpaperAction(next);
            if (next > 0) {
                frame.loadGroup(next, -1);
            } else if (next == -3) {
                frame.loadDefaultGroups(0, -1);
            }
        }
    }
}
