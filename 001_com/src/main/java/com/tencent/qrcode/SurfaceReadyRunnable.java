/*
 * Opens the camera on the held surface when run, but only while the activity is not paused, so a
 * surface callback that arrives after pause does not reopen it.
 */
package com.tencent.qrcode;

import android.view.SurfaceHolder;

/**
 * The preview surface exists: open the camera on it.
 */
final class SurfaceReadyRunnable implements Runnable {

    private final CaptureActivity activity;
    private final SurfaceHolder holder;

    SurfaceReadyRunnable(CaptureActivity activity, SurfaceHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!activity.paused) {
            activity.initCamera(holder);
        }
    }
}
