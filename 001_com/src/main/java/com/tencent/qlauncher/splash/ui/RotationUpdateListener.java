/*
 * Maps the rotation animator's fraction to degrees on the SweepAnimator, whatever values the
 * animator itself holds. For example, fraction 0.25 sets 90 and fraction 1 sets 360.
 */
package com.tencent.qlauncher.splash.ui;

import android.animation.ValueAnimator;

/** Turns the arc with the rotation animator (0 to 360 degrees each round). */
final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SweepAnimator animation;

	RotationUpdateListener(SweepAnimator animation) {
		this.animation = animation;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float fraction = ThemeListUpdater.getAnimatedFraction(animation);
		this.animation.setRotation(fraction * 360f);
	}
}
