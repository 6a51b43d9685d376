/*
 * Clean listener that ignores the start event and, once cleaning ends, shows a clean-memory toast
 * with the result value. The toast is built on the application instance and tagged with the
 * clean-memory shortcut guide source.
 */
package com.tencent.qlauncher.shortcut;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.utils.CleanListener;
import com.tencent.qlauncher.utils.CleanMemoryToast;

final class CleanMemoryGuideCallback implements CleanListener {
	final CleanMemoryAnimActivityV2 activity;
	
	CleanMemoryGuideCallback(CleanMemoryAnimActivityV2 activity) {
        this.activity = activity;
    }
	
	@Override
	public void onStart() {
	}

	@Override
	public void onCleaned(float result) {
		CleanMemoryToast.create(
				LauncherApp.getInstance(),
				3, result, ResolveGuide.GUIDE_FROM_CLEAN_MEMORY_SHORTCUT)
				.show();
	}
}
