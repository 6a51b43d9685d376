package com.tencent.qlauncher.home;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a child from its start to its end offset as the animated value goes from 0 to 1. For
 * example, startLeft 10, endLeft 50 and a value of 0.25 give x = 20.
 */
final class CellAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final CellLayout layout;
	final CellLayout.LayoutParams params;
	final int startLeft;
	final int endLeft;
	final int startTop;
	final int endTop;
	final View view;

	CellAnimationListener(CellLayout layout2, CellLayout.LayoutParams params2, int startLeft2, int endLeft2, int startTop2, int endTop2, View view2) {
        this.layout = layout2;
		this.params = params2;
		this.startLeft = startLeft2;
		this.endLeft = endLeft2;
		this.startTop = startTop2;
		this.endTop = endTop2;
		this.view = view2;
	}

	public final void onAnimationUpdate(ValueAnimator animation) {
        float val = (Float) animation.getAnimatedValue();
        this.params.x = (int) ((1.0f - val) * ((float) this.startLeft) + ((float) this.endLeft) * val);
        this.params.y = (int) ((1.0f - val) * ((float) this.startTop) + ((float) this.endTop) * val);
        this.view.requestLayout();
        this.layout.invalidate();
	}
}
