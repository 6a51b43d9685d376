/*
 * Keeps the camera reference fixed; getCamera returns null when opening failed.
 */
package com.tencent.qrcode.camera;

import android.hardware.Camera;

/**
 * The camera CameraOpener opened, or none.
 */
final class CameraWrapper {

    private final Camera camera;

    CameraWrapper(Camera camera) {
        this.camera = camera;
    }

    Camera getCamera() {
        return camera;
    }
}
