/*
 * When the view's mCount is 1, this starts a clean and a CleanRunner pass whose callback finishes
 * it; otherwise it refreshes memory, shows the white-list dialog and clears mIsRunning.
 */
package com.tencent.qlauncher.widget.v2;

import com.tencent.qlauncher.utils.CleanRunner;

final class CleanTask implements Runnable {
	final LauncherMemoryViewBase view;

	CleanTask(LauncherMemoryViewBase view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.mCount == 1) {
			view.doStartClean();

			CleanRunner runner = new CleanRunner();
			runner.executeWithCallback(new CleanCallback(this));
		} else {
			view.updateCurrentMemory();
			LauncherMemoryViewBase.showMemoryWhiteListDialogByList();
			if(view.forbidClick()){
				view.forbidLauncherLongClick(false);
			}
			LauncherMemoryViewBase.mIsRunning = false;
		}
		// Reset on both paths, so the next run starts from zero.
		view.mCount = 0;
	}
}
