/*
 * Chains focus requests: start asks the camera to focus, onAutoFocus schedules run two seconds
 * later on the main looper, and run calls start again. The active flag, set by start and cleared
 * by stop, breaks the chain at either step.
 */
package com.tencent.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the camera focusing while the preview runs: a new focus two seconds after each one ends.
 */
final class AutoFocusManager implements Camera.AutoFocusCallback, Runnable {

    private static final long FOCUS_INTERVAL = 2000L;

    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean active;

    AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        // Focusing begins as soon as the manager is made; the context is not kept.
        start();
    }

    synchronized void start() {
        active = true;
        try {
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            // Focus is not supported or the camera is busy: the preview goes on without it.
        }
    }

    synchronized void stop() {
        active = false;
        // Removes any pending restart, so no focus starts after stop.
        handler.removeCallbacks(this);
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        if (active) {
            handler.postDelayed(this, FOCUS_INTERVAL);
        }
    }

    @Override
    public void run() {
        if (active) {
            start();
        }
    }
}
