/*
 * Calls the activity's launchLauncher when run, so the call can be posted to happen later.
 */
package com.tencent.qlauncher.backup;

/**
 * Posted after the restore toast: goes back to the launcher, which closes the restore screen.
 */
final class RestartRunnable implements Runnable {
    final BackupActivity activity;

    RestartRunnable(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.launchLauncher();
    }
}
