/*
 * Answers version checks about the running platform.
 */
package com.tencent.tms.util;

import android.os.Build;

/** What the running system supports. */
public final class SystemInfo {
    private SystemInfo() {
    }

    /** Views may turn their over-scroll glow off (Android 2.3 and later). */
    public static boolean supportsOverScroll() {
        // GINGERBREAD is API level 9.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
