/*
 * Holds static helpers for system switches. setVibrateMode writes the vibrate-on-ring setting
 * directly. getAirplaneModeSettings names the screen a caller must open for airplane mode.
 * handleBluetooth opens the Bluetooth screen on Android 13 and later. The return values tell the
 * caller whether it still has to act itself, and the getInstance singleton carries no state.
 */
package com.tencent.tms.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Sets system switches the way this platform lets an app do it: what an app may no longer switch
 * itself is handed to the system's settings screen.
 */
public final class SystemCompat {
    private static final SystemCompat INSTANCE = new SystemCompat();

    private SystemCompat() {
    }

    public static SystemCompat getInstance() {
        return INSTANCE;
    }

    /** Whether the phone vibrates when it rings; false where the setting may not be written. */
    public static boolean setVibrateMode(Context context, boolean vibrate) {
        try {
            // Writing a System setting needs the WRITE_SETTINGS grant; a SecurityException or any
            // other failure becomes false.
            return Settings.System.putInt(context.getContentResolver(), "vibrate_when_ringing", vibrate ? 1 : 0);
        } catch (Exception e) {
            return false;
        }
    }

    /** The action of the screen where the user switches airplane mode. */
    public static String getAirplaneModeSettings() {
        return Settings.ACTION_AIRPLANE_MODE_SETTINGS;
    }

    /**
     * From Android 13 an app can't switch Bluetooth: opens the Bluetooth settings and returns true.
     * Before that, returns false and the caller switches it.
     */
    public static boolean handleBluetooth(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no activity handles the action, the catch returns false, so the caller knows the
            // screen did not open.
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
