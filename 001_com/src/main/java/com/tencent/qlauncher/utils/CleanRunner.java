/*
 * Starts a new CleanTask on each call, and that task reads the listener field set here to report
 * its progress.
 */
package com.tencent.qlauncher.utils;

public class CleanRunner {
    CleanListener listener;
    public static final String TAG = CleanRunner.class.getName();

    public final void execute() {
        executeWithCallback(null);
    }

    public final void executeWithCallback(CleanListener callback) {
        setCallback(callback);
        CleanTask cleanTask = new CleanTask(this);
        cleanTask.execute();
    }

    /**
     * A null callback keeps the previous listener, so execute() reuses the last one set.
     */
    public final void setCallback(CleanListener callback) {
        if (null != callback)
            listener = callback;
    }
}
