/*
 * Handles the first frame from the capture ImageReader on the background thread. It copies the
 * frame into a bitmap, crops the row padding and hands the result to ScreenCapture.saveBitmap.
 * Whatever happens, the finally block closes the image and reader, releases the virtual display,
 * stops the projection and clears the capturing flag. Each capture therefore yields at most one
 * image.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

final class ScreenCaptureListener implements android.media.ImageReader.OnImageAvailableListener {
	final ScreenCapture owner;
	final VirtualDisplay virtualDisplay;
	final MediaProjection mediaProjection;

	ScreenCaptureListener(ScreenCapture owner,
			VirtualDisplay virtualDisplay, MediaProjection mediaProjection) {
		this.owner = owner;
		this.virtualDisplay = virtualDisplay;
		this.mediaProjection = mediaProjection;
	}

	public final void onImageAvailable(ImageReader reader) {
		Image image = null;
		try {
			// Waits 400 ms on the background thread before taking the newest frame; an interrupt
			// goes to the failure path.
			Thread.sleep(400);
			image = reader.acquireLatestImage();
			if (image != null) {
				int width = this.owner.screenHeight;
				int height = this.owner.screenWidth;
				final Image.Plane[] planes = image.getPlanes();
				if (planes.length > 0) {
					ByteBuffer buffer = planes[0].getBuffer();
					int pixelStride = planes[0].getPixelStride();
					int rowStride = planes[0].getRowStride();
					// Rows can be wider than width pixels. Example: width 1080, pixelStride 4 and
					// rowStride 4352 give rowPadding 32, so the buffer is copied into a 1088-wide
					// bitmap and then cropped to 1080.
					int rowPadding = rowStride - pixelStride * width;
					Bitmap bitmap = Bitmap.createBitmap(
							width + rowPadding / pixelStride, height,
							Bitmap.Config.ARGB_8888);
					bitmap.copyPixelsFromBuffer(buffer);
					// Crop away the row padding
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

					image.close();
					this.owner.saveBitmap(bitmap);
					if (bitmap != null) {
						bitmap.recycle();
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception, including one from saveBitmap, shows the failure toast on the main
			// thread.
			new Handler(Looper.getMainLooper()).post(new CaptureFailedTask(this));
		} finally {
			if (image != null) {
				image.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (this.virtualDisplay != null) {
				this.virtualDisplay.release();
			}
			if (reader != null) {
				reader.close();
				reader.setOnImageAvailableListener(null, null);
			}
			if (this.mediaProjection != null) {
				this.mediaProjection.stop();
			}
			this.owner.clearCapturing();
		}
	}
}
