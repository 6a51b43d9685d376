/*
 * One shared instance serves as the Volley ImageLoader's memory cache: the loader asks getBitmap
 * before fetching and calls putBitmap after. The loader is made on first use, with its own request
 * queue. Bitmaps stay until the least recently used ones are pushed out by the size limit or clear
 * is called.
 */
package com.tencent.qlauncher.appstore.data;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tencent.qlauncher.LauncherApp;

/**
 * The images of the app store (icons, banners, snapshots): fetched by one loader and kept in memory
 * while a store screen is open.
 */
public final class AppStoreImageCache implements ImageLoader.ImageCache {
    private static AppStoreImageCache instance;

    private final LruCache<String, Bitmap> bitmaps;
    private ImageLoader imageLoader;

    private AppStoreImageCache() {
        // An eighth of the heap the app may use.
        int max = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        bitmaps = new LruCache<String, Bitmap>(max) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are counted in bytes, the same unit as max, so the limit is on memory
                // and not on the number of images.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized AppStoreImageCache getInstance() {
        if (instance == null) {
            instance = new AppStoreImageCache();
        }
        return instance;
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // One queue serves all store images, built on the app instance.
            RequestQueue queue = Volley.newRequestQueue(LauncherApp.getInstance());
            imageLoader = new ImageLoader(queue, this);
        }
        return imageLoader;
    }

    /** Drops the kept images. */
    public void clear() {
        bitmaps.evictAll();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return bitmaps.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }
}
