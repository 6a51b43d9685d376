/*
 * Sends a broadcast with a flashlight action through the panel's context when run, leaving the
 * work to whatever receiver listens for that action.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Intent;

final class FlashLightRunnable implements Runnable {
    final TouchOpenPanel panel;

    FlashLightRunnable(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setAction("com.tencent.qlauncher.lite.action.FlashLight");
        this.panel.context.sendBroadcast(intent);
    }
}
