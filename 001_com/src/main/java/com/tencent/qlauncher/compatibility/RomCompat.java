/*
 * Reports the WiFi state from WifiManager, folding the disabled and disabling states into one
 * value, -10001.
 */
package com.tencent.qlauncher.compatibility;

import android.content.Context;
import android.net.wifi.WifiManager;

/** The phone's state as the ROM reports it to the launcher. */
public final class RomCompat {
    private RomCompat() {
    }

    /** The WiFi state (WifiManager's), or -10001 while WiFi is off or turning off. */
    public static int getNetworkState(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If the WiFi service is unavailable, WIFI_STATE_UNKNOWN is passed through unchanged.
        int state = wifi == null ? WifiManager.WIFI_STATE_UNKNOWN : wifi.getWifiState();
        return state == WifiManager.WIFI_STATE_DISABLED || state == WifiManager.WIFI_STATE_DISABLING ? -10001 : state;
    }
}
