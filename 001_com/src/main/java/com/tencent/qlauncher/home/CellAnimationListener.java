/*
 * Moves a child view inside a CellLayout by linearly interpolating its layout params between a
 * start and an end position on each animator frame, then requests a new layout and a redraw.
 */
package com.tencent.qlauncher.home;

import android.animation.ValueAnimator;
import android.view.View;

final class CellAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final CellLayout layout;
	final CellLayout.LayoutParams params;
	final int startLeft;
	final int endLeft;
	final int startTop;
	final int endTop;
	final View view;

	CellAnimationListener(CellLayout layout, CellLayout.LayoutParams params, int startLeft, int endLeft, int startTop, int endTop, View view) {
        this.layout = layout;
		this.params = params;
		this.startLeft = startLeft;
		this.endLeft = endLeft;
		this.startTop = startTop;
		this.endTop = endTop;
		this.view = view;
	}

	public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; at 0 the view sits at the start and at 1 at the
        // end.
        float val = (Float) animation.getAnimatedValue();
        // With val 0.25, startLeft 100 and endLeft 300, x = 0.75*100 + 0.25*300 = 150. The int
        // cast drops any fractional pixel.
        this.params.x = (int) ((1.0f - val) * ((float) this.startLeft) + ((float) this.endLeft) * val);
        this.params.y = (int) ((1.0f - val) * ((float) this.startTop) + ((float) this.endTop) * val);
        this.view.requestLayout();
        this.layout.invalidate();
	}
}
