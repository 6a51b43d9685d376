/*
 * Two static queries about the device; supportsCustomBar is fixed at false, so code that branches
 * on it always takes the false branch.
 */
package com.tencent.tms.rom;

import android.os.Build;

/**
 * The device and the system it runs, as the platform reports them.
 */
public final class RomInfo {
    private RomInfo() {
    }

    /** The device's model name. */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Whether the system draws its own status and navigation bars in place of the platform's: only
     * a vendor system does, and this one is the platform's own.
     */
    public static boolean supportsCustomBar() {
        return false;
    }
}
