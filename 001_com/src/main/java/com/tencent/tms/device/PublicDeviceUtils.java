/*
 * Reports make and model from Build, and whether the device opens system settings only at the main
 * page. The three settingsOnly flags start false and are public and mutable, so
 * isSettingsOnlyDevice is true only once some code sets one of them. isWirelessSettingsDevice is
 * always false.
 */
package com.tencent.tms.device;

import android.os.Build;

/**
 * The device's make and model, and the devices whose system settings open only at their main
 * page (SystemSettingsUtils picks the settings page to open from these). No device list ships
 * with the launcher, so the lists are empty.
 */
public final class PublicDeviceUtils {
    public static boolean settingsOnlyModel;
    public static boolean settingsOnlyRom;
    public static boolean settingsOnlyBrand;

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /** Gionee phones (Amigo OS). */
    public static boolean isGioNEEOS() {
        // Case-insensitive match on the manufacturer string.
        return "gionee".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSettingsOnlyDevice() {
        return settingsOnlyModel || settingsOnlyRom || settingsOnlyBrand;
    }

    public static boolean isWirelessSettingsDevice() {
        return false;
    }
}
