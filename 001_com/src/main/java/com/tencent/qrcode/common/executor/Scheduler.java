/*
 * Uses the pooled executor instead of the serial default, so tasks can run at the same time.
 */
package com.tencent.qrcode.common.executor;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared pool, so one task's wait does not hold up others.
 */
public final class Scheduler {

    Scheduler() {
    }

    public void schedule(AsyncTask<Object, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
