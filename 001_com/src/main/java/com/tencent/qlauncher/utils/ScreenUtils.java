package com.tencent.qlauncher.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels for the given context's display.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static float dipToPx(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static float dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }
}
