package com.tencent.tms.qlauncher.compatibility;

/**
 * A task's future that can be stopped.
 */
interface CancelableFuture {
    /** Cancels the task; a running one is interrupted only if mayInterrupt is set. */
    void abortTask(boolean mayInterrupt);
}
