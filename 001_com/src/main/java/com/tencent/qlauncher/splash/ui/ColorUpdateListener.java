/*
 * Drives the shrink pass. On each frame it reduces the sweep from maximum toward minimum and, when
 * there are several colors, blends the paint toward the next color near the end of the pass.
 */
package com.tencent.qlauncher.splash.ui;

import android.animation.ValueAnimator;

final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SweepAnimator animation;

	ColorUpdateListener(SweepAnimator animation) {
		this.animation = animation;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float fraction = ThemeListUpdater.getAnimatedFraction(animation);

		this.animation.setSweepAngle(this.animation.maxSweep - fraction * (this.animation.maxSweep - this.animation.minSweep));

		long duration = animation.getDuration();
		long playTime = animation.getCurrentPlayTime();
		// The blend runs over the last 30% of play time. At 85%, switchFraction is (0.85 - 0.7) /
		// 0.3 = 0.5, an even mix of the current and next color.
		float timeFraction = (float) playTime / duration;

		float switchColorAt = 0.7f;
		float switchBackAt = 1.0f;

		if (this.animation.colors.length > 1) {
			if (timeFraction > switchColorAt) {
				int startColor = this.animation.currentColor;
				int endColor = this.animation.colors[(this.animation.colorIndex + 1) % this.animation.colors.length];

				float switchFraction = (timeFraction - switchColorAt) / (switchBackAt - switchColorAt);
				int color = (Integer) SweepAnimator.ARGB_EVALUATOR.evaluate(switchFraction, startColor, endColor);
				this.animation.drawable.getPaint().setColor(color);
			}
		}
	}
}
