/*
 * Static checks that fetch the TelephonyManager system service again on each call.
 */
package com.tencent.qlauncher.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;

/**
 * State of the phone's own SIM and its mobile network, as the platform reports it.
 */
public final class NetworkStatus {
    private NetworkStatus() {
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) LauncherApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Whether the SIM is present and unlocked. */
    public static boolean isSimReady() {
        TelephonyManager tm = telephony();
        // A null service counts as not ready.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Whether the SIM is ready and registered on a mobile network. */
    public static boolean isConnected() {
        TelephonyManager tm = telephony();
        // isSimReady checks for null first, so tm is only used when a service was returned. An
        // empty operator code counts as not registered.
        return isSimReady() && !TextUtils.isEmpty(tm.getNetworkOperator());
    }
}
