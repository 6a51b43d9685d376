/*
 * One-shot: setHandler arms it, and the first frame that arrives afterwards is sent and clears the
 * handler, so each request yields one message. Frames that come before arming, or before a
 * resolution is known, are dropped.
 */
package com.tencent.qrcode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Passes one preview frame (data, width in arg1, height in arg2) to the handler that asked for it.
 */
final class PreviewHandler implements Camera.PreviewCallback {

    private final ConfigManager configManager;
    private Handler handler;
    private int message;

    PreviewHandler(ConfigManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = configManager.getCameraResolution();
        // Read once into a local, so the null check and the send use the same handler.
        Handler target = handler;
        if (target != null && resolution != null) {
            target.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
            handler = null;
        }
    }
}
