/*
 * Static ROM hooks: init and detect do nothing, both block checks always return false, and the
 * settings getters return the platform Settings action strings.
 */
package com.tencent.qlauncher.device;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the maker ROM's own rules, asked only where DeviceFlags says the ROM isn't stock:
 * on a stock ROM nothing is blocked and the settings pages are the platform's.
 */
public final class RomUtil {
    private RomUtil() {
    }

    /** Reads the ROM's rules (a stock ROM has none to read). */
    public static void init() {
    }

    /** Finds which ROM the phone runs (a stock ROM). */
    public static void detect() {
    }

    /**
     * Always false, so mobile data is never treated as blocked.
     */
    public static boolean isMobileDataBlocked() {
        return false;
    }

    /** Whether the ROM keeps an app from switching bluetooth on. */
    public static boolean isBlocked(Context context) {
        return false;
    }

    /**
     * The platform's general settings screen action.
     */
    public static String getSettingsAction() {
        return Settings.ACTION_SETTINGS;
    }

    public static String getDevelopmentSettingsAction() {
        return Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS;
    }
}
