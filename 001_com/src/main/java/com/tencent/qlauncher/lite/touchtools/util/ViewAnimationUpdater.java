/*
 * Animator listener that moves, resizes and fades a view between two rectangles while fading a
 * second view the opposite way. It expects the animator's value to be an Integer from 0 to 100;
 * any other type fails the cast.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

final class ViewAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
	final View view;
	final int startX;
	final int endX;
	final int startY;
	final int endY;
	final int startWidth;
	final int endWidth;
	final int startHeight;
	final int endHeight;
	final boolean fadeIn;
	final View secondView;

	ViewAnimationUpdater(View view, int startX, int endX, int startY, int endY,
			int startWidth, int endWidth, int startHeight,
			int endHeight, boolean fadeIn, View mainView) {
		this.view = view;
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
		this.startWidth = startWidth;
		this.endWidth = endWidth;
		this.startHeight = startHeight;
		this.endHeight = endHeight;
        this.fadeIn = fadeIn;
		secondView = mainView;
		this.evaluator = new IntEvaluator();
	}

	private IntEvaluator evaluator;

	public final void onAnimationUpdate(ValueAnimator whatAnimator) {
		// Example: value 50 gives 0.5, so with startX 0 and endX 200 the view moves to x 100.
		float mul100Fraction = (float) ((Integer) whatAnimator
				.getAnimatedValue()) / 100;
		// 更新坐标
		this.view.setX(evaluator.evaluate(mul100Fraction,
				Integer.valueOf(startX), Integer.valueOf(endX)).intValue());
		this.view.setY(evaluator.evaluate(mul100Fraction,
				Integer.valueOf(startY), Integer.valueOf(endY)).intValue());
		// 更新长宽
		this.view
				.getLayoutParams().width = evaluator.evaluate(mul100Fraction,
				Integer.valueOf(startWidth), Integer.valueOf(endWidth));
		this.view
				.getLayoutParams().height = evaluator.evaluate(mul100Fraction,
				Integer.valueOf(startHeight), Integer.valueOf(endHeight));

		// 前70%逐渐显现, 之后完全不透明
		if (!fadeIn) {
			if (mul100Fraction < 0.7) {
				this.view.setAlpha((float) (mul100Fraction + 0.3));
			} else {
				this.view.setAlpha(1F);
			}
			this.secondView.setAlpha(mul100Fraction);
		} else {
			// With fadeIn true, fraction 1 gives view alpha 0.3 and second view alpha 0; the view
			// keeps the 0.3 offset rather than reaching 0.
			this.view.setAlpha((float) (1 - mul100Fraction + 0.3));
			this.secondView.setAlpha(1 - mul100Fraction);
		}
		// Needed because width and height were changed through layout params; setX and setY alone
		// would not need a layout pass.
		this.view.requestLayout();
	}
}
