/*
 * Turns Bluetooth on or off on a background thread. A compatibility handler gets the first chance;
 * the default adapter is used only if that handler is skipped or declines.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

import com.tencent.tms.compat.SystemCompat;
import com.tencent.tms.compat.SystemCompatFlags;

final class BluetoothToggleTask extends AsyncTask {
    protected final Object doInBackground(Object... objArr) {
        // The first argument is the wanted state: true enables and false disables. A null argument
        // does nothing.
        Boolean isOpen = (Boolean) objArr[0];
        try {
            if (isOpen != null) {
                if (!SystemCompatFlags.skipCompatBluetooth) {
                    SystemCompat.getInstance();
                    // The context comes from the static field that
                    // SystemSettingsUtils.toggleBluetooth sets just before it starts this task. A
                    // true result means the compatibility layer handled the request, so the
                    // adapter is not touched.
                    if (SystemCompat.handleBluetooth(SystemSettingsUtils.appContext)) {
                        return null;
                    }
                }
                // The adapter is null on devices without Bluetooth, and then neither branch acts.
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                if (isOpen) {
                    if (defaultAdapter != null) {
                        defaultAdapter.enable();
                    }
                } else if (defaultAdapter != null) {
                    defaultAdapter.disable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
