/*
 * Reads the current system wallpaper straight from the platform wallpaper service by reflection
 * and checks its size without decoding pixels, reporting whether it is taller than wide. For a
 * tall wallpaper on a device that DeviceUtils accepts, it then decodes the full image and writes
 * it as PNG into a fixed cache file for a later step. The service itself only builds a
 * CheckWallpaperBinder around itself and hands it out in onBind. Unbinding kills the whole
 * process, so DeviceUtils.init in onCreate runs again for each new binding session.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

import qrom.component.log.QRomLog;

public class CheckWallpaperService extends Service {

    /**
     * Shared by every check and passed as the callback argument of the reflected getWallpaper
     * call.
     */
    private static WallpaperChangeObserver callback = new WallpaperChangeObserver();

    private CheckWallpaperBinder binder = null;

    @Override
    public void onCreate() {
        binder = new CheckWallpaperBinder(this);
        DeviceUtils.init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding ends the current process outright rather than just stopping the service;
        // returning false tells the system not to call onRebind.
        android.os.Process.killProcess(android.os.Process.myPid());
        return false;
    }

    /**
     * 检查系统壁纸, 如果是竖长图, 则保存到临时路径, 供下一步使用
     *
     * @return 如果是竖长图, 返回true, 否则返回false
     */
    static boolean checkWallpaperSize() {
        ParcelFileDescriptor fd = null;
        QRomLog.d("CheckWallpaperService", "开始检查壁纸原图尺寸");
        boolean valid = false;
        try {
            String sServiceManager = "android.os.ServiceManager";
            String sWallpaperManagerStub = "android.app.IWallpaperManager$Stub";
            String sWallpaperManagerCallback = "android.app.IWallpaperManagerCallback";
            // Reaches the hidden ServiceManager and IWallpaperManager APIs by name:
            // getService("wallpaper") yields the raw binder, Stub.asInterface wraps it, and
            // getWallpaper is looked up on the proxy's runtime class with the callback and Bundle
            // parameter types.
            Class<?> serviceManager = Class.forName(sServiceManager);
            Class<?> wallpaperStub = Class.forName(sWallpaperManagerStub);
            Class<?> iWallpaperManagerCallbackStub = Class.forName(sWallpaperManagerCallback);
            Method getService = serviceManager.getMethod("getService", String.class);
            Method asInterface = wallpaperStub.getMethod("asInterface", IBinder.class);

            Object iwallpaperManagerObj = asInterface.invoke(null,
                    getService.invoke(null, "wallpaper"));
            Method getWallpaper = iwallpaperManagerObj.getClass().getMethod("getWallpaper", iWallpaperManagerCallbackStub, Bundle.class);

            Bundle outParams = new Bundle();
            // The descriptor is closed in finally; if the wallpaper service returns null,
            // fd.getFileDescriptor throws and the catch leaves valid false.
            fd = (ParcelFileDescriptor) getWallpaper.invoke(iwallpaperManagerObj, callback, outParams);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // size test costs no bitmap memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);

            // Only strictly taller than wide counts, e.g. 1080x1920 gives true, while a square
            // 1080x1080 or a landscape image gives false.
            if (options.outWidth < options.outHeight) {
                valid = true;
                // valid is already true here, so an unsupported device, a null decode or a failure
                // while decoding or saving still reports a tall wallpaper; only the temp copy is
                // skipped.
                if (DeviceUtils.isSupported(LauncherApp.getInstance())) {
                    // The same options object is reused with bounds-only turned off, so this
                    // second decode returns the full-resolution bitmap.
                    options.inJustDecodeBounds = false;
                    Bitmap bmp = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
                    if (null != bmp) {
                        saveBitmap(bmp);
                        // Recycled right after saving, since the pixels are only needed for the
                        // file.
                        bmp.recycle();
                    }
                }
            } else {
                valid = false;
            }
        } catch (Exception e) {
            // reflection or decoding failed: keep the current result
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    // ignore it
                }
            }
        }
        return valid;
    }

    /**
     * Writes bmp as lossless PNG at quality 100 over the temp file, truncating any previous
     * content; exceptions are swallowed and the stream is closed whatever the outcome.
     */
    private static void saveBitmap(Bitmap bmp) {
        File file = getTempWallpaperFile();
        if (null != file) {
            OutputStream os = null;
            boolean success = false;
            try {
                os = new FileOutputStream(file, false);
                success = bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (Exception e) {
                success = false;
            } finally {
                if (os != null) {
                    if (success) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the fixed temp path inside the wallpaper/other cache folder, or null when
     * ImageLoader gives no folder. An existing file is deleted and a missing one is created empty;
     * either way FileOutputStream in saveBitmap creates it again when opened.
     */
    private static File getTempWallpaperFile() {
        File dir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/other", true);
        File file = null;
        if (dir != null) {
            file = new File(dir, "tmp_wallpaper.jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            } else {
                file.delete();
            }
        }
        return file;
    }
}
