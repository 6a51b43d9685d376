/*
 * Timer task that refreshes the lock screen's time and date. The timer thread only posts the work,
 * and the texts are set on the UI thread, because views must not be touched from another thread.
 */
package com.tencent.module.screenlock;

import java.util.Date;
import java.util.TimerTask;

/** The lock screen's clock tick: time and date shown on the UI thread. */
final class ClockTask extends TimerTask {
    private final LockActivity activity;

    ClockTask(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One Date feeds both formats, so the time and date shown always describe the same
                // instant, even across midnight.
                Date now = new Date();
                activity.mTimeText.setText(activity.mTimeFormat.format(now));
                activity.mDateText.setText(activity.mDateFormat.format(now));
            }
        });
    }
}
