/*
 * Classifies the wallpaper as bright or dark by sampling a 32 by 32 grid of pixels and comparing
 * their mean luma with a fixed threshold. A wallpaper that is not a bitmap, or cannot be read,
 * gives -1.
 */
package com.tencent.tms.qube.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Whether the current wallpaper is bright: the average luminance of a sample of its pixels.
 */
public final class WallpaperStyleUtils {
    /** Above this average luminance (0..255) the wallpaper counts as bright. */
    private static final int BRIGHT_THRESHOLD = 160;
    private static final int SAMPLES = 32;

    private WallpaperStyleUtils() {
    }

    /** 1 for a bright wallpaper, 0 for a dark one, -1 when the wallpaper can't be read. */
    public static int getWallpaperBrightness(Context context) {
        Drawable drawable;
        try {
            // Any exception from the wallpaper service maps to -1.
            drawable = WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception e) {
            return -1;
        }
        if (!(drawable instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return -1;
        }
        long total = 0;
        int count = 0;
        for (int i = 0; i < SAMPLES; i++) {
            for (int j = 0; j < SAMPLES; j++) {
                // Each sample sits at the centre of its grid cell, so x stays below the width. For
                // example, a width of 1080 gives x = 16 for i = 0 and x = 1063 for i = 31.
                int x = (int) ((i + 0.5f) * bitmap.getWidth() / SAMPLES);
                int y = (int) ((j + 0.5f) * bitmap.getHeight() / SAMPLES);
                int c = bitmap.getPixel(x, y);
                // Integer luma weights 0.299, 0.587 and 0.114: pure white gives 255, and pure red
                // gives 76.
                total += (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
                count++;
            }
        }
        return total / count > BRIGHT_THRESHOLD ? 1 : 0;
    }
}
