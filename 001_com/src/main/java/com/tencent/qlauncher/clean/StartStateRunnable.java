/*
 * Resets the drawable at once, then posts the dialog's dismiss runnable on the main handler, so
 * the dismissal runs in a later pass of the main looper.
 */
package com.tencent.qlauncher.clean;

/**
 * Back to the start: the icon rests and the clean dialog goes.
 */
final class StartStateRunnable implements Runnable {

    final CleanRubbishIconView view;

    StartStateRunnable(CleanRubbishIconView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.drawable.reset();
        CleanRubbishIconView.mainHandler.post(view.dismissRunnable);
    }
}
