/*
 * When run, restarts focusing by pausing and then starting autofocus on the activity's camera
 * manager; nothing happens while paused or before a manager exists.
 */
package com.tencent.qrcode;

/**
 * Five seconds after resume without a result: focus the camera again.
 */
final class TimeoutRunnable implements Runnable {

    private final CaptureActivity activity;

    TimeoutRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.paused && activity.cameraManager != null) {
            activity.cameraManager.pauseAutoFocus();
            activity.cameraManager.startAutoFocus();
        }
    }
}
