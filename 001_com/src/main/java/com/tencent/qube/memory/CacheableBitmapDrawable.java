package com.tencent.qube.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A bitmap drawable the image caches share: it counts the views showing it (attachView and
 * detachView, called by CacheableImageView) and whether a memory cache holds it (setCached). Its
 * bitmap is recycled once neither is true; a recycled drawable is no longer valid.
 */
public class CacheableBitmapDrawable extends BitmapDrawable {
    private final Set<View> views = new HashSet<View>();
    private boolean cached;

    public CacheableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public final synchronized void attachView(View view) {
        views.add(view);
    }

    public final synchronized void detachView(View view) {
        views.remove(view);
        recycleIfUnused();
    }

    public final synchronized boolean isBeingDisplayed() {
        return !views.isEmpty();
    }

    public final synchronized void setCached(boolean cached) {
        this.cached = cached;
        recycleIfUnused();
    }

    public final synchronized boolean isCached() {
        return cached;
    }

    /** True while the bitmap can still be drawn. */
    public final boolean isValid() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    /** Bytes the bitmap takes. */
    public final int getSize() {
        Bitmap bitmap = getBitmap();
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    private void recycleIfUnused() {
        if (!cached && views.isEmpty()) {
            Bitmap bitmap = getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
