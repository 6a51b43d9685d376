/*
 * Supplies one process-wide ImageLoader for search icons, with a cache directory named SearchIcon
 * and a memory cache ratio of 0.1. getInstance creates it under a class lock on the first call.
 */
package com.tencent.tms.search.ui.utils;

import android.content.Context;

import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

public class SearchIconCache extends ImageLoader {
    private static SearchIconCache instance = null;

    private SearchIconCache(Context context, File file) {
        super(context, file);
        setMemoryCacheRatio(0.1f);
    }

    public static SearchIconCache getInstance(Context context) {
        SearchIconCache searchIconCache;
        synchronized (SearchIconCache.class) {
            if (instance == null) {
                // Only the first caller's context builds the loader; later contexts are ignored.
                instance = new SearchIconCache(context, ImageLoader.getCacheFile(context, "SearchIcon", true));
            }
            searchIconCache = instance;
        }
        return searchIconCache;
    }
}
