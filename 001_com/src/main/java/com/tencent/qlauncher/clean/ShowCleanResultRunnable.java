/*
 * Plays the finish animation with true, then reports the finished state to the view with the freed
 * byte count captured when the runnable was made.
 */
package com.tencent.qlauncher.clean;

/**
 * The clean ended: play the end of the spin and report the freed size.
 */
final class ShowCleanResultRunnable implements Runnable {

    final CleanCallback callback;
    final long size;

    ShowCleanResultRunnable(CleanCallback callback, long size) {
        this.callback = callback;
        this.size = size;
    }

    @Override
    public final void run() {
        callback.view.drawable.startCleanFinishedAnim(true);
        callback.view.onCleanStateChanged(CleanRubbishIconView.STATE_FINISHED, size);
    }
}
