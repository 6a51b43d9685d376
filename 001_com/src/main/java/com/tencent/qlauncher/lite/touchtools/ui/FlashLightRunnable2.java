/*
 * Sends the flashlight action broadcast through the owning panel's context;
 * TouchUsePanel.launchItem posts this runnable 500 ms after it toggles the flashlight.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Intent;

final class FlashLightRunnable2 implements Runnable {
    final TouchUsePanel owner;

    FlashLightRunnable2(TouchUsePanel panel) {
        owner = panel;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setAction("com.tencent.qlauncher.lite.action.FlashLight");
        owner.context.sendBroadcast(intent);
    }
}
