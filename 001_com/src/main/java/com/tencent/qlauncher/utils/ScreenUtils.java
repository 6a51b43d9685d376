package com.tencent.qlauncher.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * A length in dp as pixels of this screen (its callers name it dpToPx, dipToPx and dip2px).
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
