/*
 * Handler bound to a caller-supplied looper: message code 1 makes its LocalBroadcast owner run
 * executePending, and any other code goes to the default Handler handling.
 */
package com.tencent.tms.qlauncher.compatibility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {

	final LocalBroadcast owner;

	CallbackHandler(LocalBroadcast localBroadcast, Looper looper) {
		super(looper);
		owner = localBroadcast;
	}

	@Override
	public final void handleMessage(Message message) {

		switch (message.what) {
		case 1:
			owner.executePending();
			break;
		default:
			super.handleMessage(message);
		}
	}
}
