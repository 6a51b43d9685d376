/*
 * Drops a running clean: it resets the icon's drawable at once and posts the dialog dismissal to
 * the main handler, which runs it as a later message.
 */
package com.tencent.qlauncher.clean;

/**
 * The clean was dropped (the icon left the screen): the icon rests and the dialog goes.
 */
final class CancelStateRunnable implements Runnable {

    final CleanRubbishIconView view;

    CancelStateRunnable(CleanRubbishIconView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.drawable.reset();
        CleanRubbishIconView.mainHandler.post(view.dismissRunnable);
    }
}
