/*
 * Closes a shrink pass of the sweep animator. When the reverse animator finishes, it updates the
 * arc's offset, steps to the next color and starts the forward animator again, so the two passes
 * loop.
 */
package com.tencent.qlauncher.splash.ui;

import android.animation.Animator;

final class ArcEndListener extends GuardedAnimatorListener {
	final SweepAnimator animation;

	ArcEndListener(SweepAnimator animation) {
		this.animation = animation;
	}

	@Override
	protected final void onAnimationFinished(Animator animation) {
		boolean fullyExecuted = isFullyExecuted();
		if (fullyExecuted) {
			this.animation.onExpandFinished();
			// The index wraps around, so with three colors index 2 becomes 0.
			this.animation.colorIndex = (this.animation.colorIndex + 1) % this.animation.colors.length;
			this.animation.currentColor = this.animation.colors[this.animation.colorIndex];
			this.animation.drawable.getPaint().setColor(this.animation.currentColor);
			this.animation.forwardAnimator.start();
		}
	}
}
