/*
 * Keeps launcher-wide state in static fields: whether a refresh is running, a time recorded for
 * it, and a delayed-add flag read through isEnabled. All three start cleared and are shared by
 * every caller in the process.
 */
package com.tencent.qlauncher.home;

public final class LauncherFlags {
    private static boolean sRefreshing = false;
    private static long sRefreshingLastTime = 0l;
    private static boolean sDelayShowAdd = false;

    public static void setRefreshing(boolean refreshing) {
        sRefreshing = refreshing;
    }

    public static boolean isRefreshing() {
        return sRefreshing;
    }
    public static void setLastTime(long val) {
        sRefreshingLastTime = val;
    }
    public static boolean isEnabled() {
        return sDelayShowAdd;
    }
    // The flag is only ever switched on, whatever is passed.
    public static void setEnabled(boolean enabled) {
        sDelayShowAdd = true;
    }
}
