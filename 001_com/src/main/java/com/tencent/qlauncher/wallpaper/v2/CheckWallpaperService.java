/*
 * Runs as a bound service in its own process that kills itself on unbind. The static check fetches
 * the current wallpaper through the hidden wallpaper system service by reflection and reads only
 * its bounds. A width no larger than the height marks a single-screen wallpaper. In that case the
 * check returns true and, if the device allows saving, decodes the full bitmap and writes it as
 * JPEG to a cache file that getWallpaperCacheFile prepares.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qube.memory.ImageCacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

import qrom.component.log.QRomLog;

public class CheckWallpaperService extends Service
{
    /**
     * Passed as the IWallpaperManagerCallback argument of getWallpaper; one static instance serves
     * every check.
     */
    private static WallpaperCallbackStub callback = new WallpaperCallbackStub();
    private CheckWallpaperBinder binder = null;

    @Override
    public void onCreate()
    {
        binder = new CheckWallpaperBinder(this);
        DeviceUtils.init();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        QRomLog.i("CheckWallpaperService", "onBind()");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        QRomLog.i("CheckWallpaperService", "onUnbind()");
        // Ends the process once clients unbind; returning false means onRebind is never requested.
        android.os.Process.killProcess(android.os.Process.myPid());
        return false;
    }


    /**
     * 检查当前壁纸原图的尺寸，单屏壁纸时返回true
     */
    static boolean checkWallpaperDimensions2()
    {
        QRomLog.d("CheckWallpaperService", "开始检查壁纸原图尺寸");
        boolean ret = false;

        ParcelFileDescriptor fd = null;
        try
        {
            // Hidden API chain: looks up the "wallpaper" binder in ServiceManager, wraps it with
            // IWallpaperManager.Stub.asInterface, then finds getWallpaper(callback, Bundle) on the
            // resulting proxy.
            Class<?> smcls = Class.forName("android.os.ServiceManager");
            Method m = smcls.getMethod("getService", String.class);
            Object wallpaperservice = m.invoke(null, "wallpaper");
            Class<?> c1 = Class.forName("android.app.IWallpaperManager$Stub");
            Method asInterface = c1.getMethod("asInterface", IBinder.class);
            Object wallpaperManager = asInterface.invoke(null, wallpaperservice);
            Class<?> c2 = Class.forName("android.app.IWallpaperManagerCallback");
            Method getWallpaper = wallpaperManager.getClass().getMethod("getWallpaper", c2,
                    Bundle.class);
            Bundle outParams = new Bundle();
            ParcelFileDescriptor result = (ParcelFileDescriptor) getWallpaper.invoke(wallpaperManager,
                    CheckWallpaperService.callback, outParams);
            fd = result;

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, opt);
            QRomLog.i("CheckWallpaperService", "checkWallpaperDimensions() ww: " + opt.outWidth
                    + ", hh: " + opt.outHeight);

            // For example 1080x1920 gives true, and 2160x1920, a multi-screen image, skips saving
            // and returns false.
            if (opt.outWidth <= opt.outHeight)
            {
                // 说明是单屏的壁纸，需要重新设置壁纸的尺寸
                QRomLog.d("CheckWallpaperService", "单屏壁纸，需要重新设置壁纸尺寸");

                ret = true;

                if (DeviceUtils.canSaveWallpaper(LauncherApp.getInstance()))
                {
                    // Reuses the same options with bounds-only mode off, so this second decode
                    // allocates the full bitmap.
                    opt.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(),
                            null, opt);
                    if (bitmap != null)
                    {
                        saveWallpaper(bitmap);
                        // Frees the pixel memory right after the JPEG is written, as the bitmap is
                        // not used again.
                        bitmap.recycle();
                    }
                }
            }            
            else
            {                
                QRomLog.d("CheckWallpaperService", "不是单屏壁纸，不处理");
            }
        }
        catch (Exception e)
        {
            // Any reflection, decode or null-descriptor failure lands here; ret keeps the value it
            // had before the failure.
            QRomLog.w("CheckWallpaperService", "check wallpaper dimensions failed: " + e.getMessage());
        }
        finally
        {
            // The descriptor is closed on every path once getWallpaper has returned it.
            if (null != fd)
            {
                try
                {
                    fd.close();
                }
                catch (IOException e)
                {
                    QRomLog.e("CheckWallpaperService", e.getMessage());
                }
            }
        }

        return ret;
    }

    private static void saveWallpaper(Bitmap bitmap)
    {
        File file = getWallpaperCacheFile();
        // A null file means no cache directory was available, and nothing is written.
        if (null != file)
        {
            OutputStream stream = null;
            try
            {
                // Opened without append, so any existing content is replaced.
                stream = new FileOutputStream(file, false);
                // JPEG at quality 100; a false result from compress is neither logged nor
                // reported.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream))
                {
                    QRomLog.d("CheckWallpaperService", "saveCurrentWallpaper -------- save wallpaper success.");
                }
            }
            catch (Exception ex)
            {
                QRomLog.d("CheckWallpaperService", "saveCurrentWallpaper -------- return false." + "Cannot open file: "
                        + file.getAbsolutePath() + ", ex: " + ex.getMessage());
            }
            finally
            {
                if (null != stream)
                {
                    try
                    {
                        stream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获取壁纸的缓存文件路径
     */
    private static File getWallpaperCacheFile()
    {
        File dir = ImageCacheManager.getCacheDir(LauncherApp.getInstance(), "wallpaper/other", true);
        File f = null;
        if (dir != null)
        {
            f = new File(dir, "tmp_wallpaper.jpg");

            // Either branch leaves the path ready to be recreated: a missing file is created with
            // its parent directories, while an existing one is deleted for FileOutputStream to
            // create again.
            if (!f.exists())
            {
                f.getParentFile().mkdirs();
                try
                {
                    f.createNewFile();
                }
                catch (IOException e)
                {
                    QRomLog.e("CheckWallpaperService", e);
                }
            }
            else
            {
                f.delete();
            }
        }
        
        // Null only when the cache directory could not be obtained.
        return f;
    }
}
