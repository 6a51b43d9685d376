/*
 * Makes the alarm dialog vibrate in pulses on the dialog's handler.
 */
package com.tencent.yiya;

/** Vibrates once and posts itself again, until the alarm screen removes it. */
final class VibrateTask implements Runnable {
    private static final long VIBRATE_MS = 800L;
    private static final long PERIOD_MS = 2000L;

    private final YiyaAlarmDialog dialog;

    VibrateTask(YiyaAlarmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.vibrator != null) {
            dialog.vibrator.vibrate(VIBRATE_MS);
            // Each run vibrates 800 ms and runs again 2000 ms later, leaving 1200 ms of quiet;
            // once the dialog's vibrator is null the task neither vibrates nor reposts, which ends
            // the chain.
            dialog.handler.postDelayed(this, PERIOD_MS);
        }
    }
}
