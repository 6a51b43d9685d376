/*
 * Maps system and launcher broadcasts onto switch tags and asks the owning TouchSwitchPanel to
 * redraw matching items through refreshSwitch(). Wi-Fi state and network state changes both map to
 * "switch_wifi", two Bluetooth action strings map to "switch_bluetooth", and the launcher's
 * flashlight action maps to "fastlink_flashlight"; unlisted actions do nothing.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TouchSwitchPanel$QuickSettingBroadcastReciver extends BroadcastReceiver
{
    final TouchSwitchPanel panel;

    TouchSwitchPanel$QuickSettingBroadcastReciver(TouchSwitchPanel panel)
    {
        super();
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent){
        try{
            // The panel's context is replaced on every delivery, before the null-intent check, so
            // the panel's later redraws and toasts use the context handed to the receiver.
            this.panel.context = context;

            if (intent == null)
                return;
            String action = intent.getAction();

            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action) || "android.net.wifi.STATE_CHANGE".equals(action))
                this.panel.refreshSwitch("switch_wifi");
            else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
                this.panel.refreshSwitch("switch_gprs");
            else if ("android.intent.action.SERVICE_STATE".equals(action))
                this.panel.refreshSwitch("switch_flymode");
            else if ("android.media.RINGER_MODE_CHANGED".equals(action))
                this.panel.refreshSwitch("switch_voice");
            else if ("android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED".equals(action) || "android.bluetooth.adapter.action.STATE_CHANGED".equals(action))
                this.panel.refreshSwitch("switch_bluetooth");
            else if ("android.location.PROVIDERS_CHANGED".equals(action))
                this.panel.refreshSwitch("switch_location");
            else if ("com.tencent.qlauncher.lite.action.FlashLight".equals(action)){
                this.panel.refreshSwitch("fastlink_flashlight");
            }

        }catch(Exception e){
            // Exceptions are printed and not rethrown from onReceive.
            e.printStackTrace();
        }
    }
}
