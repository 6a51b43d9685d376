/*
 * Stateless static parsers that turn stored setting text into typed values and fall back to the
 * caller's default.
 */
package com.tencent.settings;

import android.text.TextUtils;

/**
 * Parses the text values the settings provider stores: booleans as "1" or "0", numbers as decimal
 * strings. A missing or empty value gives the default.
 */
public final class SettingValues {
    private SettingValues() {
    }

    public static boolean isTrue(String value) {
        // A missing or unrecognised value therefore reads as false.
        return parseBoolean(value, false);
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        // Also accepts "true" and "false" in any case; null, or anything else such as "yes" or
        // "2", gives the default.
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static int parseInt(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // Surrounding spaces are trimmed, so " 42 " gives 42; "4.2" gives the default, and
                // so does "3000000000", which is past the int range.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static long parseLong(String value, long defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static String parseString(String value, String defaultValue) {
        // A value made only of spaces is not empty and comes back unchanged.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
