/*
 * Relays the end of a CleanRunner pass to the task's view by calling doFinishClean; the start
 * event does nothing.
 */
package com.tencent.qlauncher.widget.v2;

import com.tencent.qlauncher.utils.CleanListener;

final class CleanCallback implements CleanListener {
	final CleanTask task;

	CleanCallback(CleanTask task) {
		this.task = task;
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onCleaned(float amount) {
		task.view.doFinishClean();
	}
}
