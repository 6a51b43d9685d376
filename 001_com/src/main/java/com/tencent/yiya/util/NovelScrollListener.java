/*
 * An ImageLoader subclass that sets its cache folder and placeholder once, when built. It adds a
 * single switch that pauses loading while a list flings.
 */
package com.tencent.yiya.util;

import android.content.Context;

import com.tencent.tms.qube.memory.ImageLoader;

/**
 * The posters and covers of the assistant's lists: the launcher's image loader with the scene's
 * placeholder, its cache in the assistant's folder; loading waits while a list flings.
 */
public final class NovelScrollListener extends ImageLoader {
    public NovelScrollListener(Context context, int placeholderResId) {
        // The cache folder comes from FileHelper.getCacheDir for the given context.
        super(context, FileHelper.getCacheDir(context));
        setPlaceholderResId(placeholderResId);
    }

    /** True while a list flings: no picture is fetched until it settles. */
    public void setFling(boolean flinging) {
        // This only forwards to the loader's block flag, so each call with true needs a later call
        // with false once scrolling settles.
        setLoadBlocked(flinging);
    }
}
