package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.BitmapInfo;

import java.lang.ref.WeakReference;

/**
 * Fetches the full image of one wallpaper in the background and, on success, hands it to the
 * wallpaper manager.
 */
final class WallpaperDetailDownloadTask extends AsyncTaskCompat
{
    final WallpaperDetailActivity activity;
    /**
     * Held weakly, so the item may be gone by the time the fetch runs or its result arrives.
     */
    private final WeakReference entityRef;

    public WallpaperDetailDownloadTask(WallpaperDetailActivity wallpaperdetailactivity, WallpaperItem wallpaperitem)
    {
        super();
        activity = wallpaperdetailactivity;
        entityRef = new WeakReference(wallpaperitem);
    }

    private Boolean downloadWallpaper(Void avoid[])
    {
        WallpaperItem wallpaperitem = (WallpaperItem)entityRef.get();
        // Marked as downloading before any check, so a failed precondition still goes through the
        // failure path that removes the mark.
        activity.addDownloadingWallpaper(wallpaperitem);
        boolean flag;
        // Without a fetcher, an item or a proto URL the result is false.
        if(activity.imageFetcher != null && wallpaperitem != null && !TextUtils.isEmpty(wallpaperitem.protoUrl))
        {
            BitmapInfo bitmapinfo = new BitmapInfo();
            bitmapinfo.name = wallpaperitem.protoUrl;
            flag = activity.imageFetcher.downloadToCache(bitmapinfo) != null;
        } else
        {
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

    private void onDownloadResult(Boolean boolean1)
    {
        WallpaperItem wallpaperitem = (WallpaperItem)entityRef.get();
        if(boolean1.booleanValue())
        {
            if(wallpaperitem != null)
                activity.wallpaperManager.downloadWallpaper(wallpaperitem);
            else
                Toast.makeText(activity, R.string.setting_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
        } else
        {
            Toast.makeText(activity, R.string.setting_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
            if(wallpaperitem != null)
                activity.removeDownloadingWallpaper(wallpaperitem.id);
            // The action button is refreshed only when the failed item is the one currently shown.
            if(wallpaperitem != null && wallpaperitem.id == activity.currentWallpaper.id)
                activity.updateActionButton(wallpaperitem.source);
        }
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return downloadWallpaper(new Void[0]);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        onDownloadResult((Boolean)obj);
    }
}
