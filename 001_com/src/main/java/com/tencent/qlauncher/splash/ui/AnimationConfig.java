/*
 * Carries stroke width, colors, speeds, interpolators and sweep bounds from the builder to the
 * drawable and its animator.
 */
package com.tencent.qlauncher.splash.ui;

import android.view.animation.Interpolator;

final class AnimationConfig {
	float strokeWidth;
	int[] colors;
	float expandSpeed;
	float rotateSpeed;
	Interpolator expandInterpolator;
	Interpolator rotateInterpolator;
	int minSweep;
	int maxSweep;
}
