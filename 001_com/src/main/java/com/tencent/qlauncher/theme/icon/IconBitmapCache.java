/*
 * Caches icon bitmaps keyed by an app's badge text in a concurrent map, so apps with the same
 * badge text share one entry. Reads drop entries whose bitmap was already recycled, while eviction
 * and clearAll recycle bitmaps themselves while holding the shared LOCK.
 */
package com.tencent.qlauncher.theme.icon;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IconBitmapCache {

    /**
     * Static and public, so every instance and any class that synchronizes on it share this one
     * lock around recycling.
     */
    public static final byte LOCK[] = new byte[0];
    
    private final ConcurrentHashMap bitmaps = new ConcurrentHashMap();
    
    protected IconBitmapCache() {
    }

    public Bitmap getBitmap(AppShortcutInfo app) {
        if (app == null) {
            return null;
        }
        
        String badgeText = app.getBadgeText();
        if (TextUtils.isEmpty(badgeText)) {
            return null;
        }
        
        Bitmap bitmap = (Bitmap)bitmaps.get(badgeText);
        // A bitmap recycled elsewhere is removed here and reported as a miss, so the caller gets
        // null rather than a recycled bitmap.
        if (bitmap != null && bitmap.isRecycled()) {
            bitmaps.remove(badgeText);
            bitmap = null;
        }
        return bitmap;
    }
    
    public void putBitmap(AppShortcutInfo app, Bitmap bitmap) {
        if (app == null) {
            return;
        }
        
        String badgeText = app.getBadgeText();
        if (TextUtils.isEmpty(badgeText)) {
            return;
        }
        
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        
        // Replaces any earlier bitmap under the same badge text without recycling it.
        bitmaps.put(badgeText, bitmap);
    }
    
    public void evictBitmap(AppShortcutInfo app) {
        if (app == null) {
            return;
        }
        
        String badgeText = app.getBadgeText();
        if (TextUtils.isEmpty(badgeText)) {
            return;
        }
        
        if (bitmaps.containsKey(badgeText)) {
            // Removed from the map first, then recycled under LOCK unless it was already recycled.
            Bitmap bitmap = (Bitmap) bitmaps.remove(badgeText);
            synchronized (LOCK) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
    
    public void clearAll() {
        if (bitmaps == null) {
            return;
        }
        
        Iterator iterator = bitmaps.entrySet().iterator();
        
        synchronized (LOCK) {
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                ((Bitmap)entry.getValue()).recycle();
            }
        }
        
        bitmaps.clear();
    }
}
