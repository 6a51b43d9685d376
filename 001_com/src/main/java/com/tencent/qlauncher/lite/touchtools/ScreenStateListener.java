/*
 * Mirrors screen on and off into service.screenOff, which FullScreenLayoutListener checks to skip
 * layout handling while the screen is off.
 */
package com.tencent.qlauncher.lite.touchtools;

import com.tencent.qlauncher.lite.touchtools.receiver.ReceiverCallback;

final class ScreenStateListener implements ReceiverCallback {

	final FloatViewService service;

	ScreenStateListener(final FloatViewService service) {
		this.service = service;
	}

	@Override
	public final void onStart() {
		service.screenOff = false;
		FloatViewService.log("onScreenOn");
	}

	@Override
	public final void onStop() {
		FloatViewService.log("onScreenOff");
		service.screenOff = true;
	}
}
