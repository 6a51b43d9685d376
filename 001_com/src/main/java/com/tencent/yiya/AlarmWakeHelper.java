/*
 * Briefly wakes the device and turns its screen on when an alarm fires.
 */
package com.tencent.yiya;

import android.content.Context;
import android.os.PowerManager;

/** Turns the screen on for a due alarm, for as long as the alarm screen takes to come up. */
final class AlarmWakeHelper {
    private static final long WAKE_MS = 10000L;

    private AlarmWakeHelper() {
    }

    @SuppressWarnings("deprecation")
    static void wakeUp(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and ON_AFTER_RELEASE
            // keeps it on a little after the lock ends.
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "yiya:alarm");
            // The timeout releases the lock by itself after 10 s, so no release call is needed and
            // the lock is not kept.
            lock.acquire(WAKE_MS);
        }
    }
}
