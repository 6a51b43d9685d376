/*
 * Posted to the main looper when a capture throws. It shows a long failure toast with the listener
 * owner's context and brings back the floating view that startCapture hid.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.widget.Toast;

import com.tencent.qlauncher.lite.touchtools.FloatViewService;

final class CaptureFailedTask implements Runnable {
	final ScreenCaptureListener listener;
	CaptureFailedTask(ScreenCaptureListener listener) {
		this.listener = listener;
	}
	public final void run() {
		TouchToolsHelper.showToast(listener.owner.context, "\u622a\u5c4f\u5931\u8d25!",
				Toast.LENGTH_LONG);
		FloatViewService floatView = FloatViewService.getInstance();
		floatView.showFloatView();
	}
}
