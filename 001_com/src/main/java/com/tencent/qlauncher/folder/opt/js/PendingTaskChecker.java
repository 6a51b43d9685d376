/*
 * Reports outstanding work; while true, checkAndExit returns without exiting.
 */
package com.tencent.qlauncher.folder.opt.js;

public interface PendingTaskChecker {
    boolean hasPendingTasks();
}
