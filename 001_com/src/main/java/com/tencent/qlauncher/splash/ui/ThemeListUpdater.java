/*
 * Static helpers: one reads an animator's animated fraction, the other fetches the PowerManager
 * system service from a context.
 */
package com.tencent.qlauncher.splash.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.PowerManager;

/** Small helpers of the progress arc's animators. */
final class ThemeListUpdater {
	private ThemeListUpdater() {
	}

	/** How far the animator has run, 0 to 1, whatever values it animates. */
	static float getAnimatedFraction(ValueAnimator animator) {
		// Reading the fraction instead of getAnimatedValue lets callers work with any value type
		// the animator was built with.
		return animator.getAnimatedFraction();
	}

	static PowerManager getPowerManager(Context context) {
		return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}
}
