/*
 * Copies a wallpaper file from the local path in its item's protoUrl into the wallpaper/other
 * cache directory. It then points the item's proto, preview and thumbnail URLs and its name at the
 * copy and registers the item through WallpaperDataManager. The passed WallpaperItem is changed in
 * place, and run does all the work, including the blocking file I/O. Nothing happens when the
 * cache directory cannot be obtained, the path is empty or the source file is missing.
 */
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

public final class WallpaperCopyTask
  implements Runnable
{
  private WallpaperItem wallpaperInfo;
  
  public WallpaperCopyTask(WallpaperItem wallpaperItem)
  {
    this.wallpaperInfo = wallpaperItem;
  }
  
  @Override
  public final void run()
  {
    File cacheDir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/other", true);
    if (cacheDir != null)
    {
      if (!cacheDir.exists()) {
        cacheDir.mkdirs();
      }
      String sourcePath = this.wallpaperInfo.protoUrl;
      if (!TextUtils.isEmpty(sourcePath))
      {
        // Takes the text after the last separator, so /sdcard/a/b.jpg gives b.jpg; a path with no
        // separator yields the whole string because lastIndexOf returns -1.
        String fileName = sourcePath.substring(sourcePath.lastIndexOf(File.separator) + 1, sourcePath.length());
        try
        {
          if (new File(sourcePath).exists())
          {
            InputStream input = new FileInputStream(sourcePath);
            // A cached file with the same name is overwritten, because FileOutputStream truncates
            // an existing file.
            String targetPath = cacheDir + File.separator + fileName;
            FileOutputStream output = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            try
            {
              for (;;)
              {
                int count = input.read(buffer);
                // read returns -1 at the end of the stream; the loop also stops on a zero-byte
                // read.
                if (count <= 0) {
                  break;
                }
                output.write(buffer, 0, count);
              }
            }
            finally
            {
              input.close();
              output.close();
            }
            // The item's fields change only after the copy completes without exception; an I/O
            // failure is swallowed below and leaves them untouched.
            this.wallpaperInfo.protoUrl = targetPath;
            this.wallpaperInfo.previewUrl = targetPath;
            this.wallpaperInfo.name = fileName;
            this.wallpaperInfo.thumbnailUrl = targetPath;
            WallpaperDataManager.getInstance().cacheLocalWallpaper(this.wallpaperInfo);
          }
        }
        catch (Exception e) {}
      }
    }
  }
}
