package com.tencent.qlauncher.beautify.wallpaper.cache;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies the wallpaper file at protoUrl into the "wallpaper/other" cache directory, points the
 * item at the copy, and hands the item to the data manager.
 */
public final class WallpaperCopyTask
  implements Runnable
{
  private WallpaperItem wallpaperInfo;
  
  public WallpaperCopyTask(WallpaperItem paramWallpaperItem)
  {
    this.wallpaperInfo = paramWallpaperItem;
  }
  
  @Override
  public final void run()
  {
    File localFile1 = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/other", true);
    if (localFile1 != null)
    {
      if (!localFile1.exists()) {
        localFile1.mkdirs();
      }
      String str1 = this.wallpaperInfo.protoUrl;
      if (!TextUtils.isEmpty(str1))
      {
        // File name after the last separator. A path with no separator keeps the whole string,
        // because lastIndexOf returns -1.
        String str2 = str1.substring(str1.lastIndexOf(File.separator) + 1, str1.length());
        try
        {
          // Only an existing local file is copied; otherwise the item is left unchanged.
          if (new File(str1).exists())
          {
            InputStream localInputStream = new FileInputStream(str1);
            String str3 = localFile1 + File.separator + str2;
            // A cached file with the same name is overwritten.
            FileOutputStream localFileOutputStream = new FileOutputStream(str3);
            byte[] arrayOfByte = new byte[1024];
            try
            {
              for (;;)
              {
                int i = localInputStream.read(arrayOfByte);
                // read returns -1 at end of stream, which ends the loop.
                if (i <= 0) {
                  break;
                }
                localFileOutputStream.write(arrayOfByte, 0, i);
              }
            }
            finally
            {
              localInputStream.close();
              localFileOutputStream.close();
            }
            // The paths are switched only after the copy completes and both streams close. A
            // failure before this point is swallowed and leaves the item as it was.
            this.wallpaperInfo.protoUrl = str3;
            this.wallpaperInfo.previewUrl = str3;
            this.wallpaperInfo.name = str2;
            this.wallpaperInfo.thumbnailUrl = str3;
            WallpaperDataManager.getInstance().cacheLocalWallpaper(this.wallpaperInfo);
          }
        }
        catch (Exception localException) {}
      }
    }
  }
}
