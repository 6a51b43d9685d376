/*
 * Keeps, for each key, the last crash time and the current run of crashes in one private
 * preference file; the count is stored under the key plus "_count". Each setter commits on its
 * own, so saving a time and a count is two separate writes.
 */
package com.tencent.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qlauncher.LauncherApp;

/**
 * 崩溃时间与连续崩溃次数，按键保存；进程随后就会结束，所以同步写入
 */
public final class RemoteCrashStore {

    private static final String PREFS_NAME = "remote_crash";

    /**
     * Needs LauncherApp's instance to exist; the preference object is looked up again on every
     * call.
     */
    private static SharedPreferences prefs() {
        return LauncherApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastCrashTime(String key) {
        // A key that was never written gives 0, both for the time and for the count.
        return prefs().getLong(key, 0L);
    }

    public static void setLastCrashTime(String key, long time) {
        prefs().edit().putLong(key, time).commit();
    }

    public static int getCrashCount(String key) {
        return prefs().getInt(key + "_count", 0);
    }

    public static void setCrashCount(String key, int count) {
        prefs().edit().putInt(key + "_count", count).commit();
    }
}
