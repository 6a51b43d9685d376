/*
 * Per-frame listener that copies the animator's rotation value into the bounce view's angle and
 * requests a redraw.
 */
package com.tencent.qlauncher.windbell.view;

import android.animation.ValueAnimator;

final class WindBellBounceUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	WindBellBounceUpdateListener(WindBellBounceView windbellbounceview) {
		bounceView = windbellbounceview;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueanimator) {
		// The three names must match the property holders the animator was built with; a missing
		// name yields null, and the frame is then skipped.
		Object translationX = valueanimator.getAnimatedValue("translationX");
		Object translationY = valueanimator.getAnimatedValue("translationY");
		Object rotation = valueanimator.getAnimatedValue("rotation");
		if (translationX == null || translationY == null || rotation == null
				|| !(translationX instanceof Float) || !(translationY instanceof Float) || !(rotation instanceof Float))
			return;
		float rotationValue = ((Float) rotation).floatValue();
		bounceView.angle = rotationValue;
		// postInvalidate schedules a redraw with the new angle; the translation values are only
		// checked, never applied.
		bounceView.postInvalidate();
	}

	final WindBellBounceView bounceView;

}
