/*
 * Timeout that clears service.waitUpEvent if it is still set when run; if it was already cleared,
 * it only writes a debug log.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.util.Log;

final class UpEventTimeoutTask implements Runnable {

	final FloatViewService service;

	UpEventTimeoutTask(final FloatViewService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.waitUpEvent) {
			service.waitUpEvent = false;
		} else {
			Log.d("", "The mTimerForUpEvent has executed, mIsWaitUpEvent is false,so do nothing");
		}
	}
}
