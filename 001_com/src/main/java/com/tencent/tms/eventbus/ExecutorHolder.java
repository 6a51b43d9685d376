/*
 * A cached thread pool, which starts threads on demand, reuses idle ones and sets no upper bound.
 */
package com.tencent.tms.eventbus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executor the ASYNC poster runs on. */
final class ExecutorHolder {
    static final ExecutorService executor = Executors.newCachedThreadPool();

    private ExecutorHolder() {
    }
}
