/*
 * Holds one decoding flag that start sets and stopDecoding clears, so the camera preview is
 * stopped at most once per run.
 */
package com.tencent.qrcode;

/**
 * Whether camera frames are being decoded: start() on resume, stopDecoding() once a frame gave a
 * result, which stops the preview on that frame.
 */
final class CaptureHandler {

    private final CaptureActivity activity;
    private boolean decoding;

    CaptureHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    void start() {
        decoding = true;
    }

    void stopDecoding() {
        if (decoding) {
            decoding = false;
            // The camera manager may be null here, in which case only the flag is cleared.
            if (activity.getCameraManager() != null) {
                activity.getCameraManager().stopPreview();
            }
        }
    }
}
