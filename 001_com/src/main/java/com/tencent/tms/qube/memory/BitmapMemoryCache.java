/*
 * Keeps one process-wide in-memory cache of decoded drawables and reads bitmaps back from the
 * on-disk cache that the loaders fill. The first call to getInstance or getInstanceWithRatio sizes
 * and creates the singleton, and later calls return it and ignore their arguments. put and get go
 * through cacheLock, and disk reads go through fileLock. Both the memory key and the disk file
 * name come from hashKey. After clear, code still holding the old instance can call it, but its
 * put and get do nothing because its LRU cache has been dropped.
 */
package com.tencent.tms.qube.memory;

import com.tencent.qube.memory.DrawableMemoryLruCache;
import com.tencent.qube.memory.CacheableBitmapDrawable;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.remote.util.StringUtils;

import java.io.File;
import java.security.MessageDigest;

public class BitmapMemoryCache {

    private static BitmapMemoryCache instance = null;
    /**
     * Set only when the singleton is first created; loadBitmap passes it to BitmapLoader when
     * reading orientation and rotating.
     */
    private static Context appContext = null;

    private final Object fileLock = new Object();
    private final Object cacheLock = new Object();

    private DrawableMemoryLruCache lruCache = null;

    private BitmapMemoryCache(int cacheSize) {
        lruCache = new DrawableMemoryLruCache(cacheSize);
    }

    public static BitmapMemoryCache getInstance(final Context context) {

        synchronized (BitmapMemoryCache.class) {
            if(BitmapMemoryCache.instance == null) {
                BitmapMemoryCache.appContext = context;
                // Integer division happens before scaling: if getMemoryClass returns 64, the size
                // is 21 * 1024 * 1024 = 22020096.
                instance = new BitmapMemoryCache((DeviceUtils.getMemoryClass(context) / 3) * 1024 * 1024);
            }
        }

        return instance;
    }

    /**
     * get memory cache instance with a cache ratio; a ratio outside (0, 1) uses a third of the memory class
     *
     * @param context
     * @param ratio part of the memory class used for the cache (singleton create)
     * @return BitmapMemoryCache instances
     */
    public static BitmapMemoryCache getInstanceWithRatio(final Context context, float ratio) {
        synchronized (BitmapMemoryCache.class) {
            if(BitmapMemoryCache.instance == null) {
                //make sure you have instance per process, but not per context
                BitmapMemoryCache.appContext = context;

                // Both 0 and 1 fall back to a third. With 64 and ratio 0.25, the other branch
                // gives 64 * 1048576 * 0.25 = 16777216.
                if(ratio <=0 || ratio >= 1) {
                    instance = new BitmapMemoryCache((DeviceUtils.getMemoryClass(context) / 3) * 1024 * 1024);
                } else {
                    instance = new BitmapMemoryCache((int)((DeviceUtils.getMemoryClass(context) * 1024 * 1024) * ratio));
                }
            }
        }

        return instance;
    }

    /**
     * The key is stored exactly as given, so callers must pass the hashKey form: get hashes
     * bi.getKey() before its lookup, and ImageLoadTask puts hashKey(request.getKey()). A null key
     * or drawable is ignored.
     */
    public final void put(String key, CacheableBitmapDrawable drawable) {

        if(key == null || drawable == null)
            return;

        synchronized (cacheLock) {
            if(lruCache != null) {
                lruCache.putDrawable(key, drawable);
            }
        }
    }

    /**
     * Returns null when the cache was cleared, bi is null or its key is empty.
     */
    public final CacheableBitmapDrawable get(BitmapInfo bi) {

        CacheableBitmapDrawable ret = null;

        synchronized (cacheLock) {
            if(lruCache != null && bi != null) {
                String key = bi.getKey();
                if(!TextUtils.isEmpty(key)) {
                    ret = lruCache.getDrawable(BitmapMemoryCache.hashKey(key));
                }
            }
        }

        return ret;
    }

    /**
     * Loads a bitmap from the disk cache, deleting the file when it cannot be decoded.
     * 
     * @param cachePath bitmap stored path
     * @param bi bitmap info
     * @return bitmap object
     */
    public synchronized final Bitmap loadBitmap(String cachePath, BitmapInfo bi) {

        Bitmap ret = null;

        // The method's own monitor and fileLock are both held, so disk reads run one at a time.
        if(TextUtils.isEmpty(bi.name))
            return ret;

        synchronized (fileLock) {

                File file = null;
                // type 1: the name is already a file path
                if(bi.rotation == 1) {
                    file = new File(bi.name);
                } else {
                    // Other types look under cachePath with the hashed name, the same name
                    // downloadToCache gives a finished download.
                    String hashKey = BitmapMemoryCache.hashKey(bi.name);
                    file = new File(cachePath + File.separator + hashKey);
                }

                if(file.exists()) {
                    String path = file.getAbsolutePath();
                    Bitmap temp = ImageLoader2.decodeFile(path, bi);
                    if (temp != null) {
                        // The decoded bitmap goes to rotateBitmap together with the orientation
                        // BitmapLoader reads from the same path, and that result is returned.
                        int r = BitmapLoader.getInstance().getImageOrientation(
                                appContext, path);
    
                        ret = BitmapLoader.getInstance().rotateBitmap(appContext,
                                r, temp);
                    } else {
                        // A file that does not decode is removed, so the next request misses here
                        // and falls through to decodeImage, which for an http url downloads it
                        // again.
                        file.delete();
                    }
                }
        }

        return ret;
    }

    /**
     * return if cache file existed
     * @param cachePath
     * @param bi
     * @return
     */
    public static boolean existsInCache(String cachePath, BitmapInfo bi) {

        boolean existed = false;

        // Uses the same path rule as loadBitmap but without fileLock, and only checks that the
        // file exists, not that it decodes.
        if(bi==null || TextUtils.isEmpty(bi.name))
            return existed;

        File file = null;
        if(bi.rotation == 1) {
            file = new File(bi.name);
        } else {
            String hashKey = BitmapMemoryCache.hashKey(bi.name);
            file = new File(cachePath + File.separator + hashKey);
        }

        existed = file.exists();

        return existed;
    }

    public final void clear() {

        synchronized (cacheLock) {
            if (lruCache != null) {
                lruCache.evictAll();
                // Nulling the cache turns later put, get, clearLruCache and trimToRatio on this
                // instance into no-ops.
                lruCache = null;
            }
        }

        synchronized (BitmapMemoryCache.class) {
            // The next getInstance or getInstanceWithRatio call builds a fresh cache, sized again
            // from its own arguments.
            BitmapMemoryCache.instance = null;
        }
    }

    public final void clearLruCache() {
        synchronized (cacheLock) {
            // Unlike clear, this keeps both the cache and the singleton usable.
            if (lruCache != null)
                lruCache.evictAll();
        }
    }

    public final void trimToRatio(float ratio) {

        synchronized (cacheLock) {
            if (lruCache != null) {
                // The ratio applies to the maximum size, not the current one: with a maximum of
                // 22020096 and ratio 0.5, trimToSize is asked for 11010048.
                int size = (int) (lruCache.maxSize() * ratio);
                lruCache.trimToSize(size);
            }
        }
    }

    /**
     * create stored file name for http url
     *
     * @param url
     * @return
     */
    public static String hashKey(String url) {
        String cacheKey = null;
        try {
            // The MD5 digest of the string's bytes in the default charset is turned into text by
            // StringUtils.bytesToHex.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            cacheKey = StringUtils.bytesToHex(mDigest.digest());
        } catch (Exception e) {
            // If the digest cannot be made, the decimal String.hashCode is used instead, which
            // gives a different name for the same url than the digest path.
            cacheKey = String.valueOf(url.hashCode());
        }
        return cacheKey;
    }
}
