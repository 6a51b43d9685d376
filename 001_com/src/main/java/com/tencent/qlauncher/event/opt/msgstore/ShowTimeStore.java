package com.tencent.qlauncher.event.opt.msgstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qlauncher.LauncherApp;

/**
 * When an event message of each type was last shown (milliseconds), kept across restarts so a
 * message's show interval holds.
 */
public final class ShowTimeStore {

    private static final String PREFS_NAME = "event_opt_show_time";

    private ShowTimeStore() {
    }

    private static SharedPreferences prefs() {
        return LauncherApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 0 when a message of that type has never been shown. */
    public static long getLastShownTime(int type) {
        return prefs().getLong(String.valueOf(type), 0L);
    }

    public static void setLastShownTime(int type, long time) {
        prefs().edit().putLong(String.valueOf(type), time).apply();
    }
}
