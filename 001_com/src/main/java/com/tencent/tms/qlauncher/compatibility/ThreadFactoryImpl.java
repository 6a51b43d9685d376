/*
 * Thread factory for the task pool; a shared counter numbers the threads from 1 upward.
 */
package com.tencent.tms.qlauncher.compatibility;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "AsyncTaskCompat #n".
 */
final class ThreadFactoryImpl implements ThreadFactory {
    /**
     * Atomic so that threads created at the same time still get distinct numbers.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTaskCompat #" + count.getAndIncrement());
    }
}
