/*
 * Click handler for the event message in the default toast. The first click saves the message
 * through EventOptManager and dismisses the toast, and later clicks do nothing.
 */
package com.tencent.qlauncher.utils;

import android.view.View;

import com.tencent.qlauncher.event.opt.EventOptManager;
import com.tencent.qlauncher.event.opt.mode.EventOptMsg;

final class OptClickListener implements View.OnClickListener {
	private int count;

	final CleanMemoryToast owner;
	
	final EventOptMsg message;

	OptClickListener(CleanMemoryToast dialog, EventOptMsg msg) {
		owner = dialog;
		
		message = msg;

		count = 0;
	}

	@Override
	public final void onClick(View v) {
		if (count == 0) {
			EventOptManager mgr = EventOptManager.getInstance();
			mgr.saveMsg(message);
			
			owner.dismiss();
		}
		count++;
	}
}
