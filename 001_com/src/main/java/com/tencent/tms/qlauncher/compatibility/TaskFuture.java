/*
 * Wraps a WorkerCallable in a FutureTask and reports its outcome to the owning AsyncTaskCompat
 * once it ends. On success the owner gets the computed value, and on cancellation it gets null.
 * When the worker threw, a RuntimeException carrying the cause is raised.
 */
package com.tencent.tms.qlauncher.compatibility;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a task's worker; when it ends without having run (cancelled first), the owner still gets
 * its result posted.
 */
final class TaskFuture extends FutureTask<Object> implements CancelableFuture {
    final AsyncTaskCompat owner;

    TaskFuture(AsyncTaskCompat owner, WorkerCallable worker) {
        super(worker);
        this.owner = owner;
    }

    @Override
    protected void done() {
        try {
            owner.notifyResult(get());
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it; no result reaches the owner on
            // this path.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            owner.notifyResult(null);
        }
    }

    @Override
    public void abortTask(boolean mayInterrupt) {
        cancel(mayInterrupt);
    }
}
