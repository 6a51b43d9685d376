/*
 * Wraps a refresh(true, false) call on one CellLayout as a Runnable, so the call can be scheduled
 * or handed to other code.
 */
package com.tencent.qlauncher.home;

final class LayoutRefreshRunnable implements Runnable {
    final CellLayout layout;
    final Workspace workspace;

    LayoutRefreshRunnable(Workspace workspace, CellLayout layout) {
        this.workspace = workspace;
        this.layout = layout;
    }

    public final void run() {
        this.layout.refresh(true, false);
    }
}
