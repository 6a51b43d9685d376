/*
 * Base animator listener that tracks cancellation. onAnimationStart resets the flag and
 * onAnimationCancel sets it. onAnimationEnd, which the framework also calls after a cancel,
 * forwards to onAnimationFinished, where subclasses check isFullyExecuted.
 */
package com.tencent.qlauncher.splash.ui;

import android.animation.Animator;

/**
 * An animator listener that tells, when its animation finishes, whether it ran to its end or was
 * cancelled on the way (isFullyExecuted).
 */
abstract class GuardedAnimatorListener implements Animator.AnimatorListener {
	private boolean cancelled;

	@Override
	public void onAnimationStart(Animator animation) {
		cancelled = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		cancelled = true;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		onAnimationFinished(animation);
	}

	protected abstract void onAnimationFinished(Animator animation);

	final boolean isFullyExecuted() {
		return !cancelled;
	}
}
