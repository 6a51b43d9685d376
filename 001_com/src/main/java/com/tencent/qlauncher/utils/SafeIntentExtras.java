package com.tencent.qlauncher.utils;

import android.content.Intent;

/**
 * Reads an extra of an intent that may come from another app: an extra that can't be read (a bad
 * or foreign parcel) gives the default instead of a crash.
 */
public final class SafeIntentExtras {
    private SafeIntentExtras() {
    }

    public static boolean getBooleanExtraSafe(Intent intent, String name, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getIntExtraSafe(Intent intent, String name, int defaultValue) {
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long getLongExtraSafe(Intent intent, String name, long defaultValue) {
        try {
            return intent.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
