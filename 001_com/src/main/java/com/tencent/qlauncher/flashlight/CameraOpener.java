/*
 * Opens the camera for FlashLightCamera and turns its flash on, running as a task posted to that
 * object's main-looper handler.
 */
package com.tencent.qlauncher.flashlight;

import android.hardware.Camera;

import com.tencent.tms.ui.GridTouchListener;
import com.tencent.tms.device.DeviceUtils;

import java.util.List;

final class CameraOpener implements Runnable {

	final FlashLightCamera cameraActivity;

	CameraOpener(FlashLightCamera cameraActivity) {
		this.cameraActivity = cameraActivity;
	}

	public final void run() {
		try {
			this.cameraActivity.camera = Camera.open();

			if (this.cameraActivity.camera != null) {
				// Preview starts either here, before the flash parameters are set, or after
				// setParameters below, depending on this flag. With the flag set and no usable
				// flash mode, preview never starts.
				if (!GridTouchListener.PREVIEW_AFTER_PARAMS)

				{
					cameraActivity.camera.setPreviewDisplay(cameraActivity.surfaceView.getHolder());
					cameraActivity.camera.startPreview();
				}
				Camera.Parameters parameters = cameraActivity.camera.getParameters();
				List flashModes = parameters.getSupportedFlashModes();
				// Picks torch if the camera lists it, else on. The result is null when the camera
				// reports no flash modes or lists neither value.
				String flashMode = FlashLightCamera.firstSupported(flashModes, new String[] { "torch", "on" });

				if (flashMode != null) {
					// When this setting is on, the raw flash-mode key is set to on even if torch
					// was found.
					if (DeviceUtils.FORCE_FLASH_MODE_ON) {
						parameters.set("flash-mode", "on");
					} else {
						parameters.setFlashMode(flashMode);
					}
					this.cameraActivity.camera.setParameters(parameters);

					if (GridTouchListener.PREVIEW_AFTER_PARAMS) {
						cameraActivity.camera.setPreviewDisplay(cameraActivity.surfaceView.getHolder());
						cameraActivity.camera.startPreview();
					}
				} else {
					this.cameraActivity.showUnsupported();
				}
			} else {
				this.cameraActivity.showUnsupported();
			}
		} catch (Exception e) {
			// A failed open or parameter call is only logged, and showUnsupported is not called on
			// this path.
			e.printStackTrace();
		}

	}
}
