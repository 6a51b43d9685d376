package com.tencent.qube.memory;

import android.support.v4.util.LruCache;

import java.util.Map;

/**
 * LruCache subclass which can manage bitmaps with memory size.
 */
public class DrawableMemoryLruCache extends LruCache<String, CacheableBitmapDrawable>
{
    // lock for operations on the cache
    private final Object lock = new Object();

    /**
     * Callback invoked while entryRemoved.
     */
    @Override
    protected void entryRemoved(boolean evicted, String key, CacheableBitmapDrawable oldValue, CacheableBitmapDrawable newValue)
    {
        // LruCache calls this for evictions, for explicit removes and for a put that replaces an
        // entry.
        DrawableMemoryLruCache.releaseEvicted(evicted, key, oldValue, newValue);
    }

    /**
     * Callback invoked to determine the size of a cache entity.
     */
    @Override
    protected int sizeOf(String key, CacheableBitmapDrawable value)
    {
        // The units of maxSize must match those of getSize().
        return DrawableMemoryLruCache.sizeOfDrawable(key, value);
    }

    /**
     * Create a DrawableMemoryLruCache with a specified max cache size.
     * 
     * @param maxSize used by the cache
     */
    public DrawableMemoryLruCache(int maxSize)
    {
        // maxSize is in the same units that getSize() returns for each entry.
        super(maxSize);
    }

    /**
     * Add a drawable into the cache with a specified key.
     * 
     * @param key of what need cached
     * @param drawable to cache in
     * @return previous drawable if replaced
     */
    public final CacheableBitmapDrawable putDrawable(String key, CacheableBitmapDrawable drawable)
    {
        // The lock makes the check-then-act steps in these methods atomic with each other; direct
        // calls to LruCache methods do not take it.
        synchronized (lock)
        {
            if (drawable != null)
            {
                // Marked before put, so that putting the same instance again under the same key
                // leaves it marked, because releaseEvicted skips equal values.
                drawable.setCached(true);
                return put(key, drawable);
            }
            // A null drawable is never stored, and any existing entry for the key is kept.
            return null;
        }
    }

    /**
     * Return cached drawable related with key.
     * 
     * @param key related
     * @return found drawable
     */
    public final CacheableBitmapDrawable getDrawable(final String key)
    {
        synchronized (lock)
        {
            CacheableBitmapDrawable d = super.get(key);
            // An invalid entry is removed on lookup and reported as a miss.
            if (d != null && !d.isValid())
            {
                remove(key);
                d = null;
            }
            return d;
        }
    }

    /**
     * Remove cached drawable related with key.
     *
     * @param key to remove
     * @return cached drawable
     */
    public final CacheableBitmapDrawable removeDrawable(String key)
    {
        synchronized (lock)
        {
            CacheableBitmapDrawable d = super.get(key);
            if (d != null)
            {
                // Unmarked before removal; entryRemoved then unmarks it again, which has the same
                // effect.
                d.setCached(false);
                d = remove(key);
            }
            return d;
        }
    }

    /**
     * Callback invoked while entryRemoved.
     */
    private static void releaseEvicted(boolean evicted, String key, CacheableBitmapDrawable oldValue, CacheableBitmapDrawable newValue)
    {
        // LruCache never passes a null oldValue. When an entry is replaced by the same instance,
        // it stays marked as cached.
        if (oldValue != newValue)
        {
            oldValue.setCached(false);
        }
    }

    /**
     * Callback invoked to determine the size of a cache entity.
     */
    private static int sizeOfDrawable(String key, CacheableBitmapDrawable value)
    {
        return value.getSize();
    }

    /**
     * Remove invalid entries from the cache.
     */
    public final void removeInvalidEntries()
    {
        synchronized (lock)
        {
            // Iterates over a snapshot copy, so removing entries during the loop is allowed.
            for (Map.Entry<String, CacheableBitmapDrawable> e : snapshot().entrySet())
            {
                CacheableBitmapDrawable d = e.getValue();
                if (null == d || !d.isCached() || !d.isValid())
                {
                    remove(e.getKey());
                }
            }
        }
    }


    /**
     * Removes the least recently used entries until the cache holds at most maxSize (in the units
     * of getSize()); support-v4 r7's LruCache keeps its own trimToSize private.
     */
    public final void trimToSize(int maxSize)
    {
        synchronized (lock)
        {
            // snapshot() keeps the access order, least recently used first.
            for (String key : snapshot().keySet())
            {
                if (size() <= maxSize)
                {
                    break;
                }
                remove(key);
            }
        }
    }
}
