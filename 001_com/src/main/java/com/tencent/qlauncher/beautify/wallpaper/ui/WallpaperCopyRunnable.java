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
        // Copies go into the "wallpaper/other" disk cache directory, which is created if absent.
        File file = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/other", true);
        if(file != null)
        {
            if(!file.exists())
                file.mkdirs();
            String s = wallpaper.protoUrl;
            if(!TextUtils.isEmpty(s))
            {
                // The file name is the text after the last separator, so "/a/b/c.jpg" gives
                // "c.jpg".
                String s1 = s.substring(s.lastIndexOf(File.separator) + 1, s.length());
                try
                {
                    if((new File(s)).exists())
                    {
                        String s2 = (new StringBuilder()).append(file).append(File.separator).append(s1).toString();
                        File file1 = new File(s2);
                        // An existing copy is registered first, and the copy below still runs and
                        // may overwrite it.
                        if(file1.exists())
                            WallpaperDataManager.getInstance().addWallpaper(wallpaper);
                        if(FileUtils.copyFile(s, s2))
                        {
                            // After a successful copy, all three URLs point at the copy, and
                            // source 4 marks it as a local wallpaper.
                            wallpaper.protoUrl = s2;
                            wallpaper.previewUrl = s2;
                            wallpaper.thumbnailUrl = s2;
                            wallpaper.name = s1;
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
