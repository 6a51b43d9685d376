/*
 * Runnable posted by StatusbarOptManager.postUpdateMsg that asks OptManager to check the manager's
 * cached message of type 212. It does nothing if no message is cached when it runs.
 */
package com.tencent.qlauncher.statusbar.opt;

/**
 * statusbar optimization call back Task
 *
 */
final class StatusbarOptUpdateTask implements Runnable {
    final StatusbarOptManager owner;


    StatusbarOptUpdateTask(StatusbarOptManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        if (owner.statusbarMsg != null) {
            owner.optManager.checkMsg(212, owner.statusbarMsg);
        }
    }
}
