package com.tencent.qlauncher.flashlight;

import android.hardware.Camera;

/**
 * Turns off the flash, stops the preview and frees the camera on the handler thread.
 */
final class CameraReleaser implements Runnable {

	final FlashLightCamera cameraActivity;

	CameraReleaser(FlashLightCamera cameraActivity) {
		this.cameraActivity = cameraActivity;
	}

	public final void run() {
		// A retry still queued by start is dropped, so it does not run after the stop.
		this.cameraActivity.handler.removeCallbacksAndMessages(null);
		// Does nothing more if the camera was never opened, leaving the handler in place.
		if (this.cameraActivity.camera != null) {
			try {
				Camera.Parameters parameters = this.cameraActivity.camera.getParameters();
				parameters.setFlashMode("off");
				this.cameraActivity.camera.setParameters(parameters);
				this.cameraActivity.camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Release is tried separately so it still runs when clearing the flash mode fails.
			try {
				this.cameraActivity.camera.release();
			} catch (Exception e) {
			}
			this.cameraActivity.camera = null;
			// Clearing the handler makes the next start create a new one.
			this.cameraActivity.handler = null;
		}
	}
}
