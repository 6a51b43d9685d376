/*
 * Relocates the files of the cache's proto folder on a background task started by migrateAsync.
 * For each file moved, the database record and the media store are pointed at the new location.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataHelper;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

public final class WallpaperFileMigrator {
    private WallpaperDataHelper wallpaperData;

    public final void migrateAsync() {
        new MigrateWallpaperTask(this).execute(new Void[0]);
    }

    // Moves wallpapers from the old proto cache into the wallpaper directory
    final void migrateFiles() {
        LauncherApp context = LauncherApp.getInstance();
        this.wallpaperData = new WallpaperDataHelper();
        File dir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/proto", true);
        if (dir != null && dir.exists()) {
            WallpaperHelper.getWallpaperDir();
            // Any exception ends the loop quietly, and files not yet reached stay in the old
            // folder.
            try {
                File[] files = dir.listFiles();
                // listFiles gives null when the folder cannot be read, so an unreadable or empty
                // folder leads to no work.
                if (files != null && files.length > 0) {
                    for (File in : files) {
                        if (in != null && in.exists()) {
                            File out = WallpaperHelper.getWallpaperFile(in.getName());
                            if (out != null) {
                                String transferUrl = out.getAbsolutePath();
                                // in still reports its old absolute path after renameTo, because a
                                // File keeps its path, so the database lookup uses the previous
                                // location.
                                in.renameTo(out);
                                WallpaperDataHelper.updateProtoUrl(context, in.getAbsolutePath(), transferUrl);
                                WallpaperHelper.scanMediaFile(LauncherApp.getInstance(), transferUrl);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
