/*
 * Closes the held activity when run, so its finish can be scheduled as a task.
 */
package com.tencent.qlauncher.shortcut;

final class CleanMemoryFinishRunnable implements Runnable {
	final CleanMemoryAnimActivityV2 activity;

	CleanMemoryFinishRunnable(CleanMemoryAnimActivityV2 activity) {
        this.activity = activity;
        
    }

	public final void run() {
		activity.finish();
	}
}
