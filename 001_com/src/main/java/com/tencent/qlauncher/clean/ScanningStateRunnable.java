/*
 * Only starts the drawable's animation; ShowCleanDialogRunnable does the same and then also shows
 * the clean dialog.
 */
package com.tencent.qlauncher.clean;

/**
 * Scanning: the icon spins.
 */
final class ScanningStateRunnable implements Runnable {

    final CleanRubbishIconView view;

    ScanningStateRunnable(CleanRubbishIconView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.drawable.startAnimation();
    }
}
