/*
 * Turns a downloaded online wallpaper into a local one on a background thread, then reports the
 * outcome on the main thread to the data manager's listener. The cached thumbnail, preview and
 * full image sit in the wallpaper cache directory, each named by the hash of its URL. They are
 * copied to their own folders, and a copy of the item pointing at the new files is inserted into
 * the database and added to recent wallpapers. Success needs both the full-image copy and the
 * insert; if the insert fails, the copied files are deleted again.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.memory.BitmapMemoryCache;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;
import java.lang.ref.WeakReference;

final class SaveOnlineWallpaperTask extends AsyncTaskCompat {
    final WallpaperDataManager store;
    /**
     * Held weakly; if the item has been collected before the task runs, nothing is saved and the
     * listener gets false with id -1.
     */
    private final WeakReference<WallpaperItem> wallpaperRef;

    @Override
    protected final Object doInBackground(Object... params) {
        return saveWallpaper();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        notifySaved((Boolean) obj);
    }

    public SaveOnlineWallpaperTask(WallpaperDataManager wallpaperDataManager, WallpaperItem wallpaper) {
        this.store = wallpaperDataManager;
        this.wallpaperRef = new WeakReference(wallpaper);
    }

    private Boolean saveWallpaper(Void... params) {
        WallpaperItem wallpaper = this.wallpaperRef.get();
        if (wallpaper == null) {
            return Boolean.valueOf(false);
        }
        boolean protoSaved;
        boolean dbResult = false;
        // If any of these three cache directories is null, no file is copied and the task reports
        // false.
        File saveDir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper", true);
        File thumbSaveDir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/thumbnail", true);
        File previewSaveDir = ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/preview", true);
        File protoSaveDir = WallpaperHelper.getWallpaperDir();
        if (saveDir == null || thumbSaveDir == null || previewSaveDir == null) {
            protoSaved = false;
        } else {
            // Each cached file is found under the hash of its URL; the thumbnail and preview keep
            // that hash as their name in their destination folders.
            String urlId = BitmapMemoryCache.hashKey(wallpaper.thumbnailUrl);
            File thumbSrc = new File(saveDir, urlId);
            File thumbDst = new File(thumbSaveDir, urlId);
            String previewId = BitmapMemoryCache.hashKey(wallpaper.previewUrl);
            File previewSrc = new File(saveDir, previewId);
            File previewDst = new File(previewSaveDir, previewId);
            String protoId = BitmapMemoryCache.hashKey(wallpaper.protoUrl);
            File protoSrc = new File(saveDir, protoId);
            // named as getWallpaperSource and isWallpaperCached look the saved picture up
            File protoDst = WallpaperHelper.getWallpaperFileIn(protoSaveDir, FileUtils2.toFileName(wallpaper.protoUrl));
            // The record written is a copy of the item with its URLs replaced by the local paths,
            // so the passed item keeps its online URLs.
            WallpaperItem savedWallpaper = new WallpaperItem(wallpaper);
            savedWallpaper.thumbnailUrl = thumbDst.getAbsolutePath();
            savedWallpaper.previewUrl = previewDst.getAbsolutePath();
            savedWallpaper.protoUrl = protoDst.getAbsolutePath();
            savedWallpaper.source = 0;
            savedWallpaper.origin = 1;
            savedWallpaper.processed = wallpaper.processed;
            // The full image decides the outcome; the thumbnail and preview copies only affect
            // which paths the record holds.
            protoSaved = this.store.copyFile(protoSrc, protoDst);
            boolean previewSaved = this.store.copyFile(previewSrc, previewDst);
            // Without a thumbnail, fall back to the preview or the full image
            if (!this.store.copyFile(thumbSrc, thumbDst)) {
                // Example: the thumbnail and preview copies fail but the full image copies, so
                // thumbnailUrl becomes the full image's path; if all three fail, the record is
                // never saved because protoSaved is false.
                if (previewSaved) {
                    savedWallpaper.thumbnailUrl = savedWallpaper.previewUrl;
                } else if (protoSaved) {
                    savedWallpaper.thumbnailUrl = savedWallpaper.protoUrl;
                }
            }
            if (protoSaved) {
                boolean insertOk = WallpaperDataHelper.saveWallpaper(LauncherApp.getInstance(), savedWallpaper);
                if (insertOk) {
                    // Only a wallpaper that made it into the database is handed to the media
                    // scanner.
                    WallpaperHelper.scanMediaFile(LauncherApp.getInstance(), protoDst.getAbsolutePath());
                } else {
                    // A failed insert removes all three copies, so the local folders hold no files
                    // without a record.
                    thumbDst.delete();
                    previewDst.delete();
                    protoDst.delete();
                }
                dbResult = insertOk;
            }
            if (protoSaved && dbResult) {
                this.store.getWallpaperCache().addRecent(savedWallpaper);
            }
        }
        return Boolean.valueOf(protoSaved && dbResult);
    }

    private void notifySaved(Boolean result) {
        // Does nothing unless a listener is registered and has not been collected.
        if (this.store.dataListener != null && this.store.dataListener.get() != null) {
            int wallpaperId = -1;
            WallpaperItem wallpaper = this.wallpaperRef.get();
            if (wallpaper != null) {
                // Sets the original item's source to -1 and reports its id; if the item was
                // collected, -1 is reported as the id.
                wallpaper.source = -1;
                wallpaperId = wallpaper.id;
            }
            ((OnlineWallpaperSaveListener) this.store.dataListener.get()).onSavedOnlineWallpaperData(result.booleanValue(), wallpaperId);
        }
    }
}
