/*
 * Bitmap drawable that tracks two states under its own lock: whether the memory cache still holds
 * it, and how many views show it. isValid and getSize read the bitmap without the lock.
 */
package com.tencent.qube.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * A bitmap drawable that the memory cache can hold: it knows whether the cache still keeps it and
 * which views show it, and stays usable while its bitmap is not recycled.
 */
public class CacheableBitmapDrawable extends BitmapDrawable {
    private boolean cached;
    private int displayCount;

    public CacheableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public final synchronized void setCached(boolean cached) {
        this.cached = cached;
    }

    public final synchronized boolean isCached() {
        return cached;
    }

    /** A view shows this drawable. */
    public final synchronized void attachView(View view) {
        // Only a count is kept and the view is not stored, so each attach needs exactly one
        // matching detach.
        displayCount++;
    }

    /** A view no longer shows this drawable. */
    public final synchronized void detachView(View view) {
        // Extra detaches stop at zero instead of going negative.
        if (displayCount > 0) {
            displayCount--;
        }
    }

    public final synchronized boolean isDisplayed() {
        return displayCount > 0;
    }

    /** Whether the bitmap can still be drawn. */
    public final boolean isValid() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    /** The bitmap's size in bytes (what it costs the cache). */
    public final int getSize() {
        Bitmap bitmap = getBitmap();
        // No bitmap counts as 0 bytes.
        return bitmap != null ? bitmap.getByteCount() : 0;
    }
}
