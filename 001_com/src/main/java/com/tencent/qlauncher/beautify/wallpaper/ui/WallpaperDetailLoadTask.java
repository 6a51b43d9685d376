/*
 * Runs in two steps for a wallpaper detail page: in the background it makes sure the preview image
 * is on disk and reads its pixel size, then on the UI thread it asks the fragment's image loader
 * to display the preview sized to the screen. It also schedules a delayed message on the
 * fragment's handler, warns when external storage is missing or low, and clears the preview's
 * click listener.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapMemoryCache;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;

final class WallpaperDetailLoadTask extends AsyncTaskCompat
{
    final WallpaperDetailFragment fragment;

    WallpaperDetailLoadTask(WallpaperDetailFragment wallpaperdetailfragment)
    {
        super();
        fragment = wallpaperdetailfragment;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return isValidImage(new Void[0]);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        startThumbnailLoad((Boolean)result);
    }

    private Boolean isValidImage(Void params[])
    {
        BitmapInfo bitmapinfo = new BitmapInfo();
        bitmapinfo.name = fragment.previewUrl;
        bitmapinfo.config = Bitmap.Config.ARGB_8888;
        // Rotation carries the wallpaper's origin value, 0 when the fragment has no wallpaper
        // info.
        bitmapinfo.rotation = fragment.wallpaperInfo == null ? 0 : fragment.wallpaperInfo.origin;
        // Both return values are ignored; the check below reads the fragment's diskCacheDir and
        // imageFetcher fields.
        fragment.getDiskCacheDir();
        fragment.getImageFetcher();
        boolean largeEnough;
        if(fragment.diskCacheDir != null && fragment.imageFetcher != null)
        {
            File file;
            // Origin 1 reads the image in place, anything else from the disk cache
            if(bitmapinfo.rotation == 1)
                file = new File(fragment.previewUrl);
            else
                file = new File(fragment.diskCacheDir, BitmapMemoryCache.hashKey(fragment.previewUrl));
            // A missing file triggers one download attempt, and existence is checked again
            // afterwards because the download can fail.
            if(!file.exists())
                fragment.imageFetcher.downloadToCache(bitmapinfo);
            if(file.exists())
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, so outWidth and outHeight are set without loading
                // the pixels.
                options.inJustDecodeBounds = true;
                WallpaperHelper.loadBitmap(LauncherApp.getInstance(), 1, file.getAbsolutePath(), options);
                largeEnough = WallpaperHelper.isAtLeast(options.outWidth, options.outHeight);
            } else
            {
                // When the size cannot be checked the image is treated as large enough rather than
                // rejected.
                largeEnough = true;
            }
        } else
        {
            largeEnough = true;
        }
        return Boolean.valueOf(largeEnough);
    }

    private void startThumbnailLoad(Boolean largeEnough)
    {
        // Skipped when the fragment has been detached while the background step ran.
        if(fragment.isAdded())
        {
            int screenHeight = ScreenMetrics.getInstance(LauncherApp.getInstance()).getHeight();
            int screenWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
            largeEnough.booleanValue();
            if(!TextUtils.isEmpty(fragment.previewUrl))
            {
                ImageLoader imageloader = fragment.getImageFetcher();
                Activity activity = fragment.getActivity();
                if(imageloader != null && activity != null && FileUtils.isExternalStorageMounted())
                {
                    // The delayed message, due after 20 seconds, carries the origin as its first
                    // argument and is queued before display starts.
                    fragment.handler.sendMessageDelayed(Message.obtain(fragment.handler, 86, fragment.wallpaperInfo == null ? 0 : fragment.wallpaperInfo.origin, 0), 20000L);
                    fragment.imageRequest = new BitmapInfo();
                    fragment.imageRequest.name = fragment.previewUrl;
                    fragment.imageRequest.config = Bitmap.Config.ARGB_8888;
                    fragment.imageRequest.height = screenHeight;
                    fragment.imageRequest.width = screenWidth;
                    fragment.imageRequest.rotation = fragment.wallpaperInfo == null ? 0 : fragment.wallpaperInfo.origin;
                    imageloader.display(fragment.imageRequest, fragment.previewImage, fragment);
                    try
                    {
                        // The space check runs only for rotation 0 and compares against width
                        // times width times 4 bytes, e.g. a 1080-pixel-wide screen needs 4,665,600
                        // bytes; a failure to read the free space shows the same warning.
                        if(fragment.imageRequest.rotation == 0 && FileUtils.getExternalAvailableBytes() < screenWidth * screenWidth * 4)
                            Toast.makeText(activity, R.string.error_code_sdcard_no_space, Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception exception)
                    {
                        Toast.makeText(activity, R.string.error_code_sdcard_no_space, Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    Toast.makeText(activity, R.string.setting_wallpaper_no_sdcard, Toast.LENGTH_SHORT).show();
                }
            }
            // Runs whether or not a load started, as long as the fragment is added.
            fragment.previewImage.setOnClickListener(null);
        }
    }
}
