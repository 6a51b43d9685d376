/*
 * Flips the Wi-Fi state through SystemSettingsUtils: it reads whether Wi-Fi is enabled and sets
 * the opposite.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;

import com.tencent.qlauncher.lite.touchtools.util.SystemSettingsUtils;

final class WifiToggleRunnable implements Runnable {
    final Context context;

    final TouchSwitchPanel panel;

    WifiToggleRunnable(TouchSwitchPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public final void run() {
        // The new state is applied and nothing is refreshed or reported back here.
        SystemSettingsUtils.setWifiEnabled(context,
                !SystemSettingsUtils.isWifiEnabled(context));
    }
}
