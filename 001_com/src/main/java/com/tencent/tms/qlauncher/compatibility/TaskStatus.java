/*
 * The three states of an AsyncTaskCompat, declared in lifecycle order.
 */
package com.tencent.tms.qlauncher.compatibility;

/**
 * Life of an AsyncTaskCompat: waiting to run, running, or finished (result delivered).
 */
public enum TaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
