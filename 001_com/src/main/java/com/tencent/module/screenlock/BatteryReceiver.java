/*
 * Turns each battery broadcast into the lock screen's charge readout. The level and scale from the
 * intent give a percentage, which sets both LockActivity's status text and its battery picture.
 */
package com.tencent.module.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** Shows the battery charge (level in percent) while the lock screen is visible. */
final class BatteryReceiver extends BroadcastReceiver {
    private final LockActivity activity;

    BatteryReceiver(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A scale of 0 or less would divide by zero, so the raw level stands in as the percent.
        // For example, level 45 of scale 50 gives 45 * 100 / 50 = 90.
        int percent = scale > 0 ? level * 100 / scale : level;
        activity.mBatteryStatusView.setText(percent + "%");
        activity.mBatteryView.setImageLevel(percent);
    }
}
