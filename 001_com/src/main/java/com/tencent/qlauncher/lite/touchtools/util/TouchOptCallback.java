/*
 * Clean listener that recomputes TouchToolsHelper.baseY from the app instance when a clean starts,
 * and ignores progress updates.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.utils.CleanListener;
import com.tencent.tms.device.DeviceUtils;

final class TouchOptCallback implements CleanListener {
	@Override
	public final void onStart() {
        TouchToolsHelper.baseY = DeviceUtils.computeBaseY(LauncherApp.getInstance());
	}

	@Override
	public final void onCleaned(float progressFloat) {

	}
}
