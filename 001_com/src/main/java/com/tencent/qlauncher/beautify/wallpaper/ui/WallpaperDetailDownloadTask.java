/*
 * Downloads a wallpaper's full image into the image loader's cache in the background, then on the
 * UI thread hands the item to the wallpaper manager or reports failure. The item is held weakly,
 * so if it is collected before either step the download counts as failed. While running, the item
 * is registered with the activity as downloading; on failure it is unregistered and, if still
 * shown, the action button is refreshed.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.BitmapInfo;

import java.lang.ref.WeakReference;

final class WallpaperDetailDownloadTask extends AsyncTaskCompat
{
    final WallpaperDetailActivity activity;
    private final WeakReference entityRef;

    public WallpaperDetailDownloadTask(WallpaperDetailActivity wallpaperDetailActivity, WallpaperItem wallpaperItem)
    {
        super();
        activity = wallpaperDetailActivity;
        entityRef = new WeakReference(wallpaperItem);
    }

    private Boolean downloadWallpaper(Void params[])
    {
        WallpaperItem wallpaperItem = (WallpaperItem)entityRef.get();
        // Registered before any check, so this happens even when the download is skipped.
        activity.addDownloadingWallpaper(wallpaperItem);
        boolean downloaded;
        if(activity.imageFetcher != null && wallpaperItem != null && !TextUtils.isEmpty(wallpaperItem.protoUrl))
        {
            BitmapInfo bitmapInfo = new BitmapInfo();
            bitmapInfo.name = wallpaperItem.protoUrl;
            // Success means downloadToCache returned a non-null result.
            downloaded = activity.imageFetcher.downloadToCache(bitmapInfo) != null;
        } else
        {
            downloaded = false;
        }
        return Boolean.valueOf(downloaded);
    }

    private void onDownloadResult(Boolean downloaded)
    {
        WallpaperItem wallpaperItem = (WallpaperItem)entityRef.get();
        if(downloaded.booleanValue())
        {
            if(wallpaperItem != null)
                activity.wallpaperManager.downloadWallpaper(wallpaperItem);
            else
                Toast.makeText(activity, R.string.setting_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
        } else
        {
            Toast.makeText(activity, R.string.setting_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
            if(wallpaperItem != null)
                activity.removeDownloadingWallpaper(wallpaperItem.id);
            // Refreshes the button only when the failed item is the one currently displayed,
            // passing the item's source.
            if(wallpaperItem != null && wallpaperItem.id == activity.currentWallpaper.id)
                activity.updateActionButton(wallpaperItem.source);
        }
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return downloadWallpaper(new Void[0]);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        onDownloadResult((Boolean)result);
    }
}
