/*
 * Turns each frame's fraction from the forward animator into a sweep angle and pushes it to the
 * sweep animator, which requests a redraw.
 */
package com.tencent.qlauncher.splash.ui;

import android.animation.ValueAnimator;

final class ArcUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SweepAnimator animation;

	ArcUpdateListener(SweepAnimator animation) {
		this.animation = animation;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float fraction = ThemeListUpdater.getAnimatedFraction(animation);
		float sweepAngle = 0f;

		// The first pass after start grows from zero and later passes grow from the minimum. With
		// min 20, max 300 and fraction 0.5, the first pass gives 150 and later passes give 160.
		if (this.animation.restarting) {
			sweepAngle = (fraction * this.animation.maxSweep);
		} else {
			sweepAngle = this.animation.minSweep + fraction * (this.animation.maxSweep - this.animation.minSweep);
		}

		this.animation.setSweepAngle(sweepAngle);
	}
}
