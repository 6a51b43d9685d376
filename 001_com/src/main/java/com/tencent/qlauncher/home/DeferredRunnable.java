/*
 * Runs the wrapped action at once when the Workspace is not busy. Otherwise it stores the action
 * in the workspace's pendingRunnable, replacing any action already stored there.
 */
package com.tencent.qlauncher.home;

final class DeferredRunnable implements Runnable {
    final Runnable action;
    final Workspace workspace;

    DeferredRunnable(Workspace workspace, Runnable action) {
        this.workspace = workspace;
        this.action = action;
    }

    public final void run() {
        if (!this.workspace.isBusy()) {
            this.action.run();
        } else {
            this.workspace.pendingRunnable = this.action;
        }
    }
}
