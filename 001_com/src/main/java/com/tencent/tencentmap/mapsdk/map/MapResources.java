/*
 * Picks a size class from screen density when a map view is built. Each requested image is painted
 * as a solid square whose side and colour come from its name.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in (map SDK): the SDK's own images (markers, route corners, info window). The SDK's art
 * can't be had, so each is a plain solid shape: markers red, route corners blue, others white.
 */
public class MapResources {
    /** 1 small, 2 medium, 3 big screens. */
    public static int sizeLevel = 2;

    public static void prepare(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Density 2.0 and up gives 3, from 1.5 up to 2.0 gives 2, and lower gives 1; until this
        // runs, the level stays 2.
        sizeLevel = density >= 2.0F ? 3 : density >= 1.5F ? 2 : 1;
    }

    public static void load(Context context) {
    }

    public static Bitmap loadBitmap(Context context, String name) {
        // 48 px when the name contains "big" or the size level is 3, otherwise 32.
        int size = name.contains("big") || sizeLevel == 3 ? 48 : 32;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.startsWith("marker") ? 0xFFE53935 : name.startsWith("route") ? 0xFF1E88E5 : 0xFFFFFFFF);
        return bitmap;
    }
}
