/*
 * Runs a task the pool refused on a newly started thread named "AsyncTaskCompat overflow",
 * ignoring the executor, so each rejection costs one thread.
 */
package com.tencent.tms.qlauncher.compatibility;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * When the pool and its queue are full, the task runs on a thread of its own instead of being
 * dropped.
 */
final class RejectedHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        new Thread(r, "AsyncTaskCompat overflow").start();
    }
}
