/*
 * Scans the camera infos for the first back-facing index, falling back to index 0, and always
 * returns a wrapper; when opening fails the wrapper holds null, which callers must check.
 */
package com.tencent.qrcode.camera;

import android.hardware.Camera;

import qrom.component.log.QRomLog;

/**
 * Opens the first back-facing camera (the first camera when none faces back).
 */
final class CameraOpener {

    Object open() {
        Camera camera = null;
        try {
            int count = Camera.getNumberOfCameras();
            int index = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    index = i;
                    break;
                }
            }
            // When no cameras are counted, the no-argument open is tried.
            camera = count > 0 ? Camera.open(index) : Camera.open();
        } catch (RuntimeException e) {
            QRomLog.d("CameraOpener", "camera not available: " + e);
        }
        return new CameraWrapper(camera);
    }
}
