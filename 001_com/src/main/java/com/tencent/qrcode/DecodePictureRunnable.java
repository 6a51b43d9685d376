/*
 * Hands picture bytes to the activity from a worker thread, then posts decodePicture to its
 * uiHandler.
 */
package com.tencent.qrcode;

/**
 * Runs on its own thread: keeps the picture's bytes for decodePicture, which then runs on the main
 * thread.
 */
final class DecodePictureRunnable implements Runnable {

    private final CaptureActivity activity;
    private final byte[] data;

    DecodePictureRunnable(CaptureActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // The field is written before the post, so decodePicture sees these bytes when it runs.
        activity.pictureData = data;
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.decodePicture();
            }
        });
    }
}
