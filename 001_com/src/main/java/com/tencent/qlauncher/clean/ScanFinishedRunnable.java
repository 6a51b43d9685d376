/*
 * Plays the drawable's finish animation with false, reached through the callback's view;
 * ShowCleanResultRunnable passes true and also reports a size.
 */
package com.tencent.qlauncher.clean;

/**
 * An automatic scan ended while the icon spun: the spin ends without a result.
 */
final class ScanFinishedRunnable implements Runnable {

    final CleanCallback callback;

    ScanFinishedRunnable(CleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.view.drawable.startCleanFinishedAnim(false);
    }
}
