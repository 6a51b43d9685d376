/*
 * Eager singleton whose trim empties BitmapCache's byte-weighed bitmap cache; its drawable cache
 * is left as it is.
 */
package com.tencent.qube.memory;


/** Frees the memory the image caches hold when a heavy screen goes away. */
public final class MemoryManager {
    private static final MemoryManager INSTANCE = new MemoryManager();

    private MemoryManager() {
    }

    public static MemoryManager getInstance() {
        return INSTANCE;
    }

    /** Empties the bitmap cache. */
    public void trim() {
        BitmapCache.getInstance().clear();
    }
}
