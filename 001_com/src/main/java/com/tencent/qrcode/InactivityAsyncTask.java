/*
 * Sleeps on a background thread for the full delay and then finishes the timer's activity; an
 * interrupt during the sleep skips the finish.
 */
package com.tencent.qrcode;

import android.os.AsyncTask;

/**
 * Closes the scanner after five minutes without a result (cancelled on each new start, and while
 * the phone charges).
 */
final class InactivityAsyncTask extends AsyncTask<Object, Object, Object> {

    /**
     * 5 × 60 × 1000 ms = 300000 ms, which is five minutes.
     */
    private static final long INACTIVITY_DELAY = 5 * 60 * 1000L;

    private final InactivityTimer timer;

    InactivityAsyncTask(InactivityTimer timer) {
        this.timer = timer;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Thread.sleep(INACTIVITY_DELAY);
            timer.activity.finish();
        } catch (InterruptedException e) {
            // Cancelled.
        }
        return null;
    }
}
