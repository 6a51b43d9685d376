package com.tencent.qlauncher.utils;

import android.graphics.Bitmap;

/**
 * A one-pixel bitmap a shared Canvas is pointed at once it has drawn into a bitmap that was
 * handed out, so the canvas no longer holds that bitmap.
 */
public final class PlaceholderBitmap {
    private static Bitmap placeholder;

    private PlaceholderBitmap() {
    }

    public static synchronized Bitmap getPlaceholderBitmap() {
        if (placeholder == null || placeholder.isRecycled()) {
            placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
        return placeholder;
    }
}
