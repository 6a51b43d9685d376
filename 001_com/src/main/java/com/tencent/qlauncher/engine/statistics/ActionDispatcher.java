package com.tencent.qlauncher.engine.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qlauncher.LauncherApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the launcher's daily active use by kind of action (5 a touch-tool shortcut or search,
 * 9 a tool-folder tool, and the types other apps send to CommonReceiver): each type is logged
 * once a day, as the action "QLAUNCHER_DAU_" + type.
 */
public final class ActionDispatcher {
    private static ActionDispatcher instance;

    public static synchronized ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }
        return instance;
    }

    public void dispatch(int type) {
        reportDau(type);
    }

    public void dispatchAction(int type) {
        reportDau(type);
    }

    public synchronized void reportDau(int type) {
        SharedPreferences prefs = LauncherApp.getInstance().getSharedPreferences("stat_dau_prefs",
                Context.MODE_PRIVATE);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String key = "dau_" + type;
        if (!day.equals(prefs.getString(key, null))) {
            prefs.edit().putString(key, day).apply();
            Statistics.logAction("QLAUNCHER_DAU_" + type);
        }
    }
}
