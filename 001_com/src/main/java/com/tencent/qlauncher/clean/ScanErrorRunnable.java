/*
 * Resets the drawable of the view that the callback holds; no error details reach the icon.
 */
package com.tencent.qlauncher.clean;

/**
 * The scan failed: the icon stops spinning.
 */
final class ScanErrorRunnable implements Runnable {

    final CleanCallback callback;

    ScanErrorRunnable(CleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.view.drawable.reset();
    }
}
