/*
 * Listens for system broadcasts about Wi-Fi, connectivity, service state, ringer, Bluetooth and
 * location, plus the flashlight update action, and asks the owning quick-switch view's adapter to
 * redraw the affected items. Each action maps to one or more item types. The numbers match the
 * types that DesktopQuickSwitch.onItemClick toggles, such as 1 for Wi-Fi, 2 for mobile data, 6 for
 * airplane mode and 7 for location. The owner registers this receiver on attach and unregisters it
 * on detach.
 */
package com.tencent.qlauncher.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import qrom.component.log.QRomLog;

class DesktopQuickSwitch$QuickSettingBroadcastReciver extends BroadcastReceiver {
    final DesktopQuickSwitch owner;

    DesktopQuickSwitch$QuickSettingBroadcastReciver(DesktopQuickSwitch desktopQuickSwitch) {
        owner = desktopQuickSwitch;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored, and any action not listed below falls through without a
        // refresh.
        if (intent != null) {
            QRomLog.trace("DesktopQuickSwitch", "QuickSettingBroadcastReciver->onReceive() action = " + intent.getAction());
            String s = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(s) ||
                    WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(s)) {
                owner.switchAdapter.refreshState(1);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(s)) {
                // A connectivity change can affect both Wi-Fi and mobile data, so both items are
                // redrawn.
                owner.switchAdapter.refreshState(1);
                owner.switchAdapter.refreshState(2);
            } else if ("android.intent.action.SERVICE_STATE".equals(s)) {
                // A service state change redraws airplane mode and both network items, since
                // mobile data availability depends on airplane mode.
                owner.switchAdapter.refreshState(6);
                owner.switchAdapter.refreshState(1);
                owner.switchAdapter.refreshState(2);
            } else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(s)) {
                owner.switchAdapter.refreshState(3);
            } else if ("android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED".equals(s) ||
                    "android.bluetooth.adapter.action.STATE_CHANGED".equals(s)) {
                owner.switchAdapter.refreshState(8);
            } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(s)) {
                owner.switchAdapter.refreshState(7);
            } else if (DesktopQuickSwitch.ACTION_UPDATE_FLASH_LIGHT.equals(s)) {
                owner.switchAdapter.refreshState(0);
            }
        }
    }
}
