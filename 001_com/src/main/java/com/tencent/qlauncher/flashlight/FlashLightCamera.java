/*
 * Lights the flash through the camera. start creates a main-looper handler and a SurfaceView,
 * placed inside a 1x1 overlay window when the device needs one, then polls every 500 ms until the
 * surface exists. surfaceCreated then posts CameraOpener. stop marks the light off and posts
 * CameraReleaser, which shares the handler and camera fields with this class, so open and release
 * run in call order.
 */
package com.tencent.qlauncher.flashlight;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tencent.tms.ui.GridTouchListener;
import com.tencent.tms.yiya.FlashlightManager;

import java.util.Collection;

/**
 * 点开手电筒打开照相机来支持闪光灯
 */
public class FlashLightCamera extends FlashLight implements Camera.AutoFocusCallback, SurfaceHolder.Callback, Runnable {

	Handler handler;
	Camera camera;
	SurfaceView surfaceView;

	private WindowManager windowManager;

	public FlashLightCamera(Context context) {
		super(context);
	}

	/**
	 * Returns the first desired value that the collection contains, checked in desired order. With
	 * supported [on, torch] and desired torch, on, the result is torch; a null collection gives
	 * null.
	 */
	static String firstSupported(Collection supported, String... desired) {
		if (supported != null) {
			for (String s : desired) {
				if (supported.contains(s)) {
					return s;
				}
			}
		}
		return null;
	}

	public void onAutoFocus(boolean success, Camera camera) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Drops a poll queued by start or run, so that poll cannot call this method again and post
		// a second open.
		handler.removeCallbacks(this);

		FlashlightManager.getInstance().setFlashOn(true);
		FlashlightManager.getInstance().notifyStateChanged(context);

		handler.post(new CameraOpener(this));
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void run() {
		// While the holder is still being created, retries in 500 ms; otherwise treats the surface
		// as ready.
		if (surfaceView.getHolder().isCreating())
			this.handler.postDelayed(this, 500);
		else
			this.surfaceCreated(surfaceView.getHolder());
	}

	@Override
	public final void stop() {
		super.stop();

		FlashlightManager.getInstance().setFlashOn(false);
		FlashlightManager.getInstance().notifyStateChanged(context);
		// Release is queued behind any open already posted, so the camera is not freed before it
		// is opened.
		if (handler != null) {
			handler.post(new CameraReleaser(this));
		}

		if (windowManager != null && surfaceView != null
				&& surfaceView.getParent() != null)
			windowManager.removeView(surfaceView);

		// Cleared so the next start builds a new view; the handler stays until CameraReleaser
		// clears it.
		surfaceView = null;
	}

	@Override
	public final void start() {
		super.start();

		// Any failure in here, such as addView being refused, is swallowed, and the wake lock
		// taken by super.start stays held.
		try {
			if (handler == null) {
				this.handler = new Handler(Looper.getMainLooper());
			}

			if (surfaceView == null) {
				surfaceView = new SurfaceView(context);
				surfaceView.getHolder().addCallback(this);

				if (!GridTouchListener.IS_HONEYCOMB_OR_ABOVE) {
					surfaceView.getHolder().setType(
							SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				}
			}

			// The overlay is 1x1 at -10,-10 and is neither focusable nor touchable, giving the
			// camera a surface without taking input.
			if (windowManager == null && GridTouchListener.NEEDS_PREVIEW_WINDOW) {
				windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				// 1x1 像素的悬浮预览窗口
				LayoutParams params = new LayoutParams(1, 1, -10, -10,
						LayoutParams.TYPE_SYSTEM_OVERLAY,
						LayoutParams.FLAG_LAYOUT_NO_LIMITS
								| LayoutParams.FLAG_LAYOUT_IN_SCREEN
								| LayoutParams.FLAG_NOT_FOCUSABLE
								| LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				params.gravity = Gravity.LEFT | Gravity.TOP;
				windowManager.addView(surfaceView, params);
				surfaceView.setZOrderOnTop(true);
			}

			this.handler.postDelayed(this, 500);
		} catch (Exception e) {
		}
	}
}
