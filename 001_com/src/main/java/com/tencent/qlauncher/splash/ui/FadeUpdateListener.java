/*
 * Update listener that maps the fade animator's progress to the arc's sweep scale. For example,
 * fraction 0.25 gives scale 0.75, and fraction 1 gives 0.
 */
package com.tencent.qlauncher.splash.ui;

import android.animation.ValueAnimator;

/** Shortens the arc to nothing while the fade runs (scale 1 down to 0). */
final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SweepAnimator animation;

	FadeUpdateListener(SweepAnimator animation) {
		this.animation = animation;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float fraction = ThemeListUpdater.getAnimatedFraction(animation);
		this.animation.setSweepScale(1f - fraction);
	}
}
