/*
 * Dismisses the icon view's clean dialog if one exists; a null dialog makes the run a no-op.
 */
package com.tencent.qlauncher.clean;

/**
 * The clean dialog has been shown long enough.
 */
final class DismissDialogRunnable implements Runnable {

    final CleanRubbishIconView view;

    DismissDialogRunnable(CleanRubbishIconView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.cleanDialog != null) {
            view.cleanDialog.dismiss();
        }
    }
}
