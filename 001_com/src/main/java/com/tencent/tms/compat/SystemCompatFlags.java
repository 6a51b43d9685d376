/*
 * Static flags read where system switches are set: true means set the switch directly, false means
 * call SystemCompat. The fields are public and non-final, so any code may change them at runtime.
 */
package com.tencent.tms.compat;

import android.os.Build;

/**
 * Which system switches the launcher sets itself instead of going through SystemCompat.
 */
public final class SystemCompatFlags {
    private SystemCompatFlags() {
    }

    /** The ringer's vibrate setting always goes through SystemCompat. */
    public static boolean skipCompatRingerMode = false;

    /** Airplane mode always goes through SystemCompat's settings screen. */
    public static boolean skipCompatAirplaneMode = false;

    /** Before Android 13 an app may still switch Bluetooth itself. */
    public static boolean skipCompatBluetooth = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
}
