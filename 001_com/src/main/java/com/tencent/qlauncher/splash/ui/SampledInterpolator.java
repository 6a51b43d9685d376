/*
 * Interpolator that reads a table of evenly spaced samples over 0..1 and interpolates linearly
 * between neighbors, clamping inputs outside that range.
 */
package com.tencent.qlauncher.splash.ui;

import android.view.animation.Interpolator;

abstract class SampledInterpolator implements Interpolator {
	private final float step;
	private final float[] samples;

	public SampledInterpolator(float[] samples) {
		this.samples = samples;
		step = 1.0f / (float) (this.samples.length - 1);
	}

	@Override
	public float getInterpolation(float input) {
		if (input >= 1.0f) {
			return 1.0f;
		}
		if (input <= 0.0f) {
			return 0.0f;
		}
		// With 5 samples, input 0.6 gives position 2 and remainder 0.4, so the result lies 40% of
		// the way from sample 2 to sample 3. The table needs at least two samples.
		int position = Math.min((int) (input * (this.samples.length - 1)), this.samples.length - 2);
		float remainder = (input - (position * step)) / step;
		float curr = samples[position];
		float next = samples[position + 1];
		return (curr + (next - curr) * remainder);
	}
}
