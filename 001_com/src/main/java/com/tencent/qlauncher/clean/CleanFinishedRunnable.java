/*
 * Ends the spin with the finished animation and reports STATE_FINISHED through the view that the
 * callback holds.
 */
package com.tencent.qlauncher.clean;

/**
 * The clean ended while the icon still spun: end the spin and report the freed size.
 */
final class CleanFinishedRunnable implements Runnable {

    final CleanCallback callback;

    CleanFinishedRunnable(CleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        CleanRubbishIconView view = callback.view;
        view.drawable.startCleanFinishedAnim(true);
        // The size reported is the drawable's mRubbishSize at this moment.
        view.onCleanStateChanged(CleanRubbishIconView.STATE_FINISHED, view.drawable.mRubbishSize);
    }
}
