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
		// The progress is stored on the activity before the result is shown, so the guide shows the
		// new value.
		activity.progress = result;
		activity.guideReady = true;
		activity.showCleanMemoryGuide(result);
	}
}
