/*
 * A Runnable that asks LauncherManagerRefined to lay the workspace out on cellCountX by cellCountY
 * cells, passing the current dock counts unchanged.
 */
package com.tencent.qlauncher.autotest;

import com.tencent.qlauncher.home.LauncherManagerRefined;

/**
 * Lays the desktop out again on the grid an automated test asked for, keeping the dock.
 */
final class AutoTestLayoutTask implements Runnable {
    final AutoTestManager manager;
    private final int cellCountX;
    private final int cellCountY;
    private final LauncherManagerRefined launcherManager;

    AutoTestLayoutTask(AutoTestManager manager, int cellCountX, int cellCountY, LauncherManagerRefined launcherManager) {
        this.manager = manager;
        this.cellCountX = cellCountX;
        this.cellCountY = cellCountY;
        this.launcherManager = launcherManager;
    }

    @Override
    public final void run() {
        // With no launcher manager the task does nothing.
        if (launcherManager != null) {
            // The dock counts are read when the task runs, not when it is made.
            launcherManager.relayoutWorkspace(cellCountX, cellCountY,
                    LauncherManagerRefined.getDockbarXCount(), LauncherManagerRefined.getDockbarYCount());
        }
    }
}
