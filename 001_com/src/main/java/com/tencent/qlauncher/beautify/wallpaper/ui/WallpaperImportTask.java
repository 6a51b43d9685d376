/*
 * Copies the checked gallery images into the wallpaper/other cache folder in the background,
 * registers each copy as a local wallpaper, and on the UI thread reports a count to the fragment's
 * selection listener. The entity list is copied at construction, so later changes to the caller's
 * list do not affect the run.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGalleryEntity;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class WallpaperImportTask extends AsyncTaskCompat
{
    private final List entities;
    final WallpaperGalleryDetailFragment fragment;

    public WallpaperImportTask(WallpaperGalleryDetailFragment wallpapergallerydetailfragment, List list)
    {
        super();
        fragment = wallpapergallerydetailfragment;
        entities = new ArrayList(list);
    }

    private Integer importWallpapers(Void params[])
    {
        // Result codes: -1 for an empty list or any exception, which stops the remaining imports,
        // 0 when the cache folder is unavailable, otherwise how many images were cached.
        if(entities == null || entities.isEmpty())
            return Integer.valueOf(-1);
        File cacheDir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/other", true);
        if(cacheDir == null)
            return Integer.valueOf(0);
        if(!cacheDir.exists())
            cacheDir.mkdirs();
        int importedCount = 0;
        int count = entities.size();
        for(int j = 0; j < count; j++)
        {
            WallpaperGalleryEntity entity = (WallpaperGalleryEntity)entities.get(j);
            // Unchecked entries and ones without a path are skipped without affecting the count.
            if(!TextUtils.isEmpty(entity.galleryPath) && entity.checked)
            {
                // Only the file name is kept, e.g. /sdcard/DCIM/a.jpg becomes a.jpg, so two images
                // with the same name from different folders share one target path.
                String fileName = entity.galleryPath.substring(entity.galleryPath.lastIndexOf(File.separator) + 1, entity.galleryPath.length());
                try
                {
                    // Missing source files are skipped rather than failing the run.
                    if(!(new File(entity.galleryPath)).exists())
                        continue;
                    String targetPath = (new StringBuilder()).append(cacheDir).append(File.separator).append(fileName).toString();
                    if(FileUtils.copyFile(entity.galleryPath, targetPath))
                    {
                        WallpaperItem wallpaperitem = new WallpaperItem();
                        wallpaperitem.name = fileName;
                        wallpaperitem.source = 4;
                        wallpaperitem.protoUrl = targetPath;
                        wallpaperitem.origin = 1;
                        wallpaperitem.thumbnailUrl = targetPath;
                        wallpaperitem.processed = false;
                        // An image counts, and is logged to statistics, only when both the copy
                        // and cacheLocalWallpaper succeed.
                        if(WallpaperDataManager.getInstance().cacheLocalWallpaper(wallpaperitem))
                        {
                            Statistics.logAction("QLAUNCHER_WIFI_COUNT_13");
                            importedCount++;
                        }
                    }
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    return Integer.valueOf(-1);
                }
            }
        }

        return Integer.valueOf(importedCount);
    }

    private void notifyImportFinish(Integer result)
    {
        // With no listener set the result is dropped.
        if(fragment.selectionListener != null)
            fragment.selectionListener.onImportFinish(result.intValue());
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return importWallpapers((Void[])params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        notifyImportFinish((Integer)result);
    }
}
