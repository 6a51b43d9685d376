/*
 * Pairs an AsyncTaskCompat with the varargs values it passes on, so both travel as one object.
 */
package com.tencent.tms.qlauncher.compatibility;

/**
 * A task and the values it hands to the main thread (its result, or progress values).
 */
final class TaskResult {
    final AsyncTaskCompat task;
    final Object[] data;

    TaskResult(AsyncTaskCompat task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
