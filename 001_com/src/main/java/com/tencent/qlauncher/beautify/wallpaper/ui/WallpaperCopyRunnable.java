/*
 * Copies a local wallpaper image into the app's wallpaper/other cache folder on whatever thread
 * runs it, then repoints the item's proto, preview and thumbnail paths at the copy and caches it
 * through the data manager. Nothing happens when the cache folder is unavailable, the proto path
 * is empty or the source file is missing, and any exception is swallowed.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;

public final class WallpaperCopyRunnable
    implements Runnable
{
    private WallpaperItem wallpaper;

    public WallpaperCopyRunnable(WallpaperItem wallpaperitem)
    {
        wallpaper = wallpaperitem;
    }

    @Override
    public final void run()
    {
        File file = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/other", true);
        if(file != null)
        {
            if(!file.exists())
                file.mkdirs();
            String sourcePath = wallpaper.protoUrl;
            if(!TextUtils.isEmpty(sourcePath))
            {
                // Takes the text after the last separator, e.g. /sdcard/DCIM/a.jpg gives a.jpg;
                // with no separator lastIndexOf is -1 and the whole path is kept.
                String fileName = sourcePath.substring(sourcePath.lastIndexOf(File.separator) + 1, sourcePath.length());
                try
                {
                    if((new File(sourcePath)).exists())
                    {
                        String targetPath = (new StringBuilder()).append(file).append(File.separator).append(fileName).toString();
                        File target = new File(targetPath);
                        if(target.exists())
                            WallpaperDataManager.getInstance().addWallpaper(wallpaper);
                        if(FileUtils.copyFile(sourcePath, targetPath))
                        {
                            // The item's paths change only after a successful copy, so a failed
                            // copy leaves it pointing at the original file.
                            wallpaper.protoUrl = targetPath;
                            wallpaper.previewUrl = targetPath;
                            wallpaper.thumbnailUrl = targetPath;
                            wallpaper.name = fileName;
                            wallpaper.source = 4;
                            wallpaper.processed = false;
                            WallpaperDataManager.getInstance().cacheLocalWallpaper(wallpaper);
                        }
                    }
                }
                catch(Exception exception) { }
            }
        }
    }
}
