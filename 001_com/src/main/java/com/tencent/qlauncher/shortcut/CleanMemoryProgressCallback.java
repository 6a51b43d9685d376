package com.tencent.qlauncher.shortcut;

import com.tencent.qlauncher.utils.CleanListener;

final class CleanMemoryProgressCallback implements CleanListener {
	final CleanMemoryAnimActivityV2 activity;
	
	CleanMemoryProgressCallback(CleanMemoryAnimActivityV2 activity) {
        this.activity = activity;
    }
	
	@Override
	public void onStart() {
	}

	@Override
	public void onCleaned(float result) {
		// The result is ready: the guide toast shows it now if the rocket has already flown, else
		// when it lands.
		activity.progress = result;
		activity.guideReady = true;
		activity.showCleanMemoryGuide(result);
	}
}
