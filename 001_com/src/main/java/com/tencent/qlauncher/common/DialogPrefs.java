/*
 * Wraps one private SharedPreferences file, opened by name on each call, with typed getters that
 * default to false, 0 or null and writers that save with apply.
 */
package com.tencent.qlauncher.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags and marks kept across runs for dialogs, guides and start-up reports ("don't show
 * again", the last boot time, where the launcher was started from), in one preferences file.
 */
public final class DialogPrefs {
    private static final String PREFS_NAME = "dialog_prefs";

    private DialogPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        // getSharedPreferences returns the same cached instance for a name within a process, so
        // opening it per call does not reread the file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false, so a flag never stored behaves like one stored as false.
        return prefs(context).getBoolean(key, false);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** Whether the user asked the dialog under this key not to show again. */
    public static boolean isDialogNotShownAgain(Context context, String key) {
        return getBoolean(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes the file later without reporting errors, so a
        // read right after sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Stores a boolean, number or text under its own type. */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Other types, Double and Short among them, are stored as text: 1.5d becomes "1.5" and
            // must be read back with getString.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void put(Context context, String key, Object value) {
        putValue(context, key, value);
    }
}
