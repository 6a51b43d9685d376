package com.tencent.qlauncher.thirdpartycoop.effect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel customisation of the launcher: each "customized_*" key is a resource of that name
 * (bool, integer or string) that a channel build sets; a value set at run time (setBoolean) takes
 * its place; without either, the caller's default holds.
 */
public final class CustomizedConfig {
    private static final String PREFS = "customized_config";

    private CustomizedConfig() {
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (prefs.contains(key)) {
            return prefs.getBoolean(key, defaultValue);
        }
        int id = resourceId(context, key, "bool");
        return id != 0 ? context.getResources().getBoolean(id) : defaultValue;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        int id = resourceId(context, key, "integer");
        return id != 0 ? context.getResources().getInteger(id) : defaultValue;
    }

    public static String getString(Context context, String key, String defaultValue) {
        int id = resourceId(context, key, "string");
        return id != 0 ? context.getResources().getString(id) : defaultValue;
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int resourceId(Context context, String key, String type) {
        return context.getResources().getIdentifier(key, type, context.getPackageName());
    }
}
