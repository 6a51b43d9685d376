/*
 * Cosine ease in and out: input 0 gives 0, 0.5 gives 0.5 and 1 gives 1, with the slowest change
 * near both ends.
 */
package com.tencent.qlauncher.splash.ui;

import android.view.animation.Interpolator;

/** The arc's angle interpolator: slow at both ends, fastest in the middle. */
final class LoginCallback implements Interpolator {
	@Override
	public final float getInterpolation(float input) {
		return (float) (Math.cos((input + 1) * Math.PI) / 2.0) + 0.5f;
	}
}
