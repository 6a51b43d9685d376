/*
 * Applies a wallpaper check result on the checker's handler thread, but only while the launcher UI
 * and its workspace exist. It first unbinds the check service connection. It then either refreshes
 * the workspace or marks the wallpaper as not fixed.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;

final class ApplyCheckResultRunnable implements Runnable {
    final CheckWallpaperTask task;
    final Boolean success;

    ApplyCheckResultRunnable(CheckWallpaperTask checkWallpaperTask, Boolean isSuccess) {
        this.task = checkWallpaperTask;
        this.success = isSuccess;
    }

    @Override
    public final void run() {
        LauncherUI launcher = LauncherUI.peekInstance();
        if (launcher != null) {
            Workspace workspace = launcher.getWorkspace();
            if (workspace != null) {
                // Unbinding comes first and any exception is swallowed, so a connection that is no
                // longer registered does not stop the result from being applied.
                try {
                    if (this.task.owner.checker.serviceConnection != null) {
                        this.task.owner.checker.context.unbindService(this.task.owner.checker.serviceConnection);
                    }
                } catch (Exception e) {
                }
                if (this.success.booleanValue()) {
                    // While the checker is paused, the refresh is deferred by setting its flag
                    // instead of running now.
                    if (this.task.owner.checker.paused) {
                        this.task.owner.checker.needsRefresh = true;
                    } else {
                        this.task.owner.checker.refreshWorkspace();
                    }
                } else {
                    workspace.setWallpaperFixed(false);
                }
            }
        }
    }
}
