/*
 * Accepts a click only if 500 ms of elapsed realtime have passed since the last accepted one;
 * rejected clicks don't move the window forward.
 */
package com.tencent.qlauncher.plugin;

import android.os.SystemClock;

final class ClickThrottle {
    private static long lastClickTime = 0L;

    public static boolean isClickAllowed() {
        boolean clickAllowed = true;
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            clickAllowed = false;
        } else
            lastClickTime = SystemClock.elapsedRealtime();
        return clickAllowed;
    }
}
