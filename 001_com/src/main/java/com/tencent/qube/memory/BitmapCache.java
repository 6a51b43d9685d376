/*
 * Central bitmap source for the launcher. A lazily made singleton keeps resource bitmaps in an LRU
 * cache weighed in bytes, and request drawables in a second LRU of 64 entries. Every decode and
 * create path catches OutOfMemoryError and empties the bitmap cache through clear(). It then
 * either retries once or gives null, so callers must handle null. Many methods are plain aliases
 * of one worker method.
 */
package com.tencent.qube.memory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.qube.memory.BitmapInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Where the launcher gets its bitmaps: decoding and creating them survive running out of memory
 * (the cached bitmaps are dropped and the call is tried once more, then it gives null), and
 * bitmaps of resources are kept in a memory cache shared by the screens that show them.
 */
public final class BitmapCache {
    private static BitmapCache instance;

    /**
     * Bitmaps by resource key, weighed in bytes by sizeOf; only the resource getBitmap fills it.
     */
    private final LruCache<String, Bitmap> cache;
    /**
     * Drawables by request key, counted by entry up to 64; clear() and so MemoryManager.trim leave
     * it untouched.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(64);

    private BitmapCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Bytes of pixel data: a 100 by 100 ARGB_8888 bitmap has 400 row bytes, so it
                // weighs 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static BitmapCache getInstance() {
        return getInstance(LauncherApp.getInstance());
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            // An eighth of the heap the app may use.
            long max = Runtime.getRuntime().maxMemory() / 8;
            // The min guards the int cast, since maxMemory can report Long.MAX_VALUE when the heap
            // has no limit; a 256 MB limit gives a 32 MB cache.
            instance = new BitmapCache((int) Math.min(Integer.MAX_VALUE, max));
        }
        return instance;
    }

    /** The cache key for a request key (a plain string key in this cache). */
    public static String keyOf(String key) {
        // Null becomes a fixed non-null key because LruCache rejects null keys; every other key
        // passes unchanged.
        return key == null ? "" : key;
    }

    /** The largest power-of-two sample size that keeps the image at least w by h. */
    public static int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        // Doubles while both halved dimensions still reach the target. Example: 1000 by 800 toward
        // 200 by 200 tries 2 (500, 400 fit), then 4 (250, 200 fit), then 8 (125 fails). That gives
        // 4 and a 250 by 200 decode. A zero or negative target means no downsampling.
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        int w = options.outWidth;
        int h = options.outHeight;
        while (w / (sample * 2) >= width && h / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    public static int computeSampleSize(BitmapFactory.Options options, int width, int height) {
        return calculateSampleSize(options, width, height);
    }

    /**
     * Deletes the files in the app's cache folder whose names are not among the names in use.
     *
     * @param recursive whether folders are searched too
     */
    public static void clearUnused(Context context, java.util.Collection<String> names, boolean recursive) {
        File dir = context.getCacheDir();
        if (dir != null) {
            clearUnused(dir, names, recursive);
        }
    }

    /**
     * Recurses only when recursive is set, and deletes only files, never folders. A null names
     * collection deletes every file, and listFiles gives null for an unreadable folder, which ends
     * that branch.
     */
    private static void clearUnused(File dir, java.util.Collection<String> names, boolean recursive) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (recursive) {
                    clearUnused(f, names, true);
                }
            } else if (names == null || !names.contains(f.getName())) {
                f.delete();
            }
        }
    }

    /** Drops the cached bitmaps (memory is short). */
    public void clear() {
        // Only the byte-weighed bitmap cache is emptied, and evicted bitmaps are not recycled
        // here, since callers may still draw them.
        cache.evictAll();
    }

    // ---- resources (cached) ----

    public Bitmap getBitmap(Resources res, int resId) {
        return getBitmap(res, resId, Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The bitmap of a drawable resource.
     *
     * @param cached whether it is kept for the next caller (a kept bitmap must not be recycled)
     */
    public Bitmap getBitmap(Resources res, int resId, Bitmap.Config config, boolean cached) {
        // The config is part of the key, so one resource decoded as ARGB_8888 and as RGB_565 takes
        // two entries.
        String key = "res:" + resId + ":" + config;
        Bitmap b = cached ? cache.get(key) : null;
        // A cached bitmap that a caller recycled counts as missing and is decoded again; the put
        // then replaces the dead entry.
        if (b != null && !b.isRecycled()) {
            return b;
        }
        // Decoded immutable, so the one shared instance cannot be drawn on by one caller and
        // change for the others.
        b = decodeResource(res, resId, config, false);
        if (b != null && cached) {
            cache.put(key, b);
        }
        return b;
    }

    public Bitmap loadBitmap(Resources res, int resId) {
        return getBitmap(res, resId);
    }

    public Bitmap decodeResource(Resources res, int resId) {
        return decodeResource(res, resId, Bitmap.Config.ARGB_8888, false);
    }

    public Bitmap decodeResource(Resources res, int resId, Bitmap.Config config, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inMutable = mutable;
        try {
            // On the first OutOfMemoryError the cache is emptied to free its bitmaps and the same
            // decode runs once more; a second failure gives null.
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            clear();
            try {
                return BitmapFactory.decodeResource(res, resId, options);
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }
    }

    // ---- files and bytes ----

    public Bitmap getBitmap(String path) {
        return decodeFile(path);
    }

    public Bitmap decodeFile(String path) {
        return decodeFile(path, null);
    }

    public Bitmap decodeFile(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            clear();
            try {
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }
    }

    public Bitmap decodeByteArray(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // Unlike the resource and file paths, a memory error here empties the cache and gives
            // null without a second attempt.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            clear();
            return null;
        }
    }

    public Bitmap get(byte[] data) {
        return decodeByteArray(data);
    }

    public Bitmap decodeBitmap(byte[] data, BitmapFactory.Options options) {
        if (data == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            clear();
            return null;
        }
    }

    // ---- drawables kept by request key ----

    /** The drawable kept for the request, or null. */
    @SuppressWarnings("unchecked")
    public <T extends BitmapDrawable> T get(BitmapInfo info) {
        // The unchecked cast lets the caller pick the drawable subtype; a wrong choice fails with
        // ClassCastException at the caller's assignment.
        return info == null ? null : (T) drawables.get(keyOf(info.getKey()));
    }

    public void put(String key, BitmapDrawable drawable) {
        // Nulls are skipped because LruCache.put throws on a null key or value.
        if (key != null && drawable != null) {
            drawables.put(key, drawable);
        }
    }

    /** Decodes the request's file (info.name in dir) at the requested size and colours. */
    public Bitmap decodeToCache(String dir, BitmapInfo info) {
        if (info == null || info.name == null) {
            return null;
        }
        // A null dir means info.name is taken as the full path.
        String path = dir == null ? info.name : dir + File.separator + info.name;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size into outWidth and outHeight, without
        // allocating pixels. The second decodes at the sample size derived from that size and
        // info's width and height. The result is only returned; neither cache is filled here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options, info.width, info.height);
        options.inPreferredConfig = info.config;
        return decodeFile(path, options);
    }

    /** The bitmap as PNG bytes (null for none). */
    public byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // ---- new bitmaps ----

    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        // Zero or negative sizes give null instead of reaching Bitmap.createBitmap, which rejects
        // them with IllegalArgumentException.
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            clear();
            try {
                return Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }
    }

    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        // A null config falls back to ARGB_8888; obtain and allocateBitmap pass theirs through
        // unchanged.
        return createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
    }

    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return createBitmap(width, height, config);
    }

    public Bitmap allocateBitmap(int width, int height, Bitmap.Config config) {
        return createBitmap(width, height, config);
    }

    public Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        // A recycled source cannot be read, so it gives null rather than an exception from
        // createBitmap.
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            return Bitmap.createBitmap(source, x, y, width, height, m, filter);
        } catch (OutOfMemoryError e) {
            clear();
            try {
                return Bitmap.createBitmap(source, x, y, width, height, m, filter);
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }
    }

    public Bitmap createTransformedBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        return createBitmap(source, x, y, width, height, m, filter);
    }

    public Bitmap copy(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            // getConfig can be null for formats with no public config, and ARGB_8888 is used then.
            // The copy is always mutable, so it can be drawn on.
            return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
        } catch (OutOfMemoryError e) {
            clear();
            return null;
        }
    }

    /** The bitmap scaled to width by height. */
    public Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            // Filtering is on, so scaled pixels are interpolated; a memory error empties the cache
            // and gives null.
            return Bitmap.createScaledBitmap(source, width, height, true);
        } catch (OutOfMemoryError e) {
            clear();
            return null;
        }
    }

    public Bitmap zoomBitmap(Bitmap source, int width, int height) {
        return scaleBitmap(source, width, height);
    }
}
