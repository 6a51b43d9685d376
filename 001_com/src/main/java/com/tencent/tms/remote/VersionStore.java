/*
 * Keeps two values in one private preferences file, through static calls that take a context each
 * time. Writes use apply, so they take effect in memory at once and reach disk in the background.
 */
package com.tencent.tms.remote;

import android.content.Context;
import android.content.SharedPreferences;

/** Remote-layer values kept across starts: the version last logged in with and the next wakeup. */
public final class VersionStore {

    /**
     * Renaming the file or a key would lose the values already stored under the old name.
     */
    private static final String PREFS = "tms_remote_version";
    private static final String KEY_VERSION = "version";
    private static final String KEY_WAKEUP = "next_wakeup";

    private VersionStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getStoredVersion(Context context) {
        // Gives null until a version has been saved.
        return prefs(context).getString(KEY_VERSION, null);
    }

    public static void saveVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_VERSION, version).apply();
    }

    /** The wakeup time stored last, or 0. */
    public static long getLastTime(Context context) {
        return prefs(context).getLong(KEY_WAKEUP, 0L);
    }

    public static void setNextWakeup(Context context, long time) {
        prefs(context).edit().putLong(KEY_WAKEUP, time).apply();
    }
}
