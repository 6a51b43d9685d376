/*
 * Starts the icon's spin and then shows the dialog in one run, so neither happens without the
 * other.
 */
package com.tencent.qlauncher.clean;

/**
 * A clean started: the icon spins and the clean dialog shows.
 */
final class ShowCleanDialogRunnable implements Runnable {

    final CleanRubbishIconView view;

    ShowCleanDialogRunnable(CleanRubbishIconView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.drawable.startAnimation();
        view.showCleanDialog();
    }
}
