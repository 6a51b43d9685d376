/*
 * Serializes runnables onto AsyncTaskCompat.THREAD_POOL_EXECUTOR. Each runnable is wrapped so that
 * when it ends, normally or by throwing, the next queued one starts. active is null only while
 * nothing is queued or running.
 */
package com.tencent.tms.qlauncher.compatibility;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs tasks one at a time, in order, on the pool.
 */
final class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    private Runnable active;

    @Override
    public synchronized void execute(final Runnable r) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        // Only a call made while idle starts the chain; otherwise the running wrapper's finally
        // block picks this task up later.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            AsyncTaskCompat.THREAD_POOL_EXECUTOR.execute(active);
        }
    }
}
