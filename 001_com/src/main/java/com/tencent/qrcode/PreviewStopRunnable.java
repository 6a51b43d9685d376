/*
 * Closes the scanner through closeZxing when run, unless the activity is already finishing, so a
 * close that is already under way is not started twice.
 */
package com.tencent.qrcode;

/**
 * After onStop (not for the gallery): the scanner closes rather than stay behind.
 */
final class PreviewStopRunnable implements Runnable {

    private final CaptureActivity activity;

    PreviewStopRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.closeZxing();
        }
    }
}
