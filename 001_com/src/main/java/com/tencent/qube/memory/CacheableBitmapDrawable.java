package com.tencent.qube.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

<<<<<<< HEAD
/**
 * A bitmap drawable that the memory cache can hold: it knows whether the cache still keeps it and
 * which views show it, and stays usable while its bitmap is not recycled.
 */
public class CacheableBitmapDrawable extends BitmapDrawable {
    private boolean cached;
    private int displayCount;
=======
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
>>>>>>> beautify

    public CacheableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

<<<<<<< HEAD
    public final synchronized void setCached(boolean cached) {
        this.cached = cached;
=======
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
>>>>>>> beautify
    }

    public final synchronized boolean isCached() {
        return cached;
    }

<<<<<<< HEAD
    /** A view shows this drawable. */
    public final synchronized void attachView(View view) {
        displayCount++;
    }

    /** A view no longer shows this drawable. */
    public final synchronized void detachView(View view) {
        if (displayCount > 0) {
            displayCount--;
        }
    }

    public final synchronized boolean isDisplayed() {
        return displayCount > 0;
    }

    /** Whether the bitmap can still be drawn. */
=======
    /** True while the bitmap can still be drawn. */
>>>>>>> beautify
    public final boolean isValid() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

<<<<<<< HEAD
    /** The bitmap's size in bytes (what it costs the cache). */
    public final int getSize() {
        Bitmap bitmap = getBitmap();
        return bitmap != null ? bitmap.getByteCount() : 0;
=======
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
>>>>>>> beautify
    }
}
