/*
 * Callable base whose subclasses compute a task's background result from params.
 */
package com.tencent.tms.qlauncher.compatibility;

import java.util.concurrent.Callable;

/**
 * The background part of a task, with the parameters execute() was given.
 */
abstract class WorkerCallable implements Callable<Object> {
    Object[] params;
}
