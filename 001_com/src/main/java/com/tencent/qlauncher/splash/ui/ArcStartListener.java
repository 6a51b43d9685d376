/*
 * Handles the grow pass. It marks the arc as expanding when the forward animator starts. Once that
 * pass finishes, it leaves the restart phase, records the contraction offset and hands off to the
 * reverse animator.
 */
package com.tencent.qlauncher.splash.ui;

import android.animation.Animator;

final class ArcStartListener extends GuardedAnimatorListener {
	final SweepAnimator animation;

	ArcStartListener(SweepAnimator animation) {
		this.animation = animation;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		this.animation.expanding = true;
	}

	@Override
	protected final void onAnimationFinished(Animator animation) {
		boolean fullyExecuted = isFullyExecuted();
		if (fullyExecuted) {
			this.animation.restarting = false;
			this.animation.onContractFinished();
			this.animation.reverseAnimator.start();
		}
	}
}
