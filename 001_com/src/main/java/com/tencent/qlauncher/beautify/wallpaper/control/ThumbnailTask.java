/*
 * One request for ThumbnailLoader. The type says which fields are set and which service call the
 * task gets: 0 for a source type, path and crop flag; 1 for a bitmap and sampling flag; 2 for a
 * path alone.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.graphics.Bitmap;

final class ThumbnailTask {
    Bitmap bitmap;
    ThumbnailCallback callback;
    public boolean autoRotate;
    final ThumbnailLoader loader;
    String path;
    int sourceType;
    boolean isCrop;
    boolean sampleInSize;
    /**
     * Set by each constructor and read by the loader to choose a handler; any other value makes
     * the loader skip the task.
     */
    int type;

    public ThumbnailTask(ThumbnailLoader loader, int sourceType, String path, boolean isCrop, boolean autoRefresh, ThumbnailCallback callback) {
        this.loader = loader;
        this.sourceType = sourceType;
        this.path = path;
        this.isCrop = isCrop;
        this.callback = callback;
        this.autoRotate = autoRefresh;
        this.type = 0;
    }

    public ThumbnailTask(ThumbnailLoader loader, boolean isSampleInSize, boolean autoRefresh, Bitmap bitmap, ThumbnailCallback callback) {
        this.loader = loader;
        this.sampleInSize = isSampleInSize;
        this.bitmap = bitmap;
        this.callback = callback;
        this.autoRotate = autoRefresh;
        this.type = 1;
    }

    /**
     * Type 2 leaves autoRotate false, so a finished file task never clears repeat play.
     */
    public ThumbnailTask(ThumbnailLoader loader, String path, ThumbnailCallback callback) {
        this.loader = loader;
        this.path = path;
        this.callback = callback;
        this.type = 2;
    }

    @Override
    public final String toString() {
        if (this.type == 0) {
            return "ThumbnailTask [sourceType=" + this.sourceType + ", isCrop=" + this.isCrop + ", callback=" + this.callback + ", path=" + this.path + "]";
        }
        return "ThumbnailTask [isSampleInSize=" + this.sampleInSize + ", bitmap=" + this.bitmap + "]";
    }
}
