/*
 * Animator listener that, when a bounce animation ends, schedules message 130 on the bounce view's
 * shared static handler one minute (60000 ms) later; its other callbacks do nothing.
 */
package com.tencent.qlauncher.windbell.view;

import android.animation.Animator;

final class WindBellBounceEndListener implements Animator.AnimatorListener {

	WindBellBounceEndListener(WindBellBounceView windbellbounceview) {
		bounceView = windbellbounceview;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		WindBellBounceView.handler.sendMessageDelayed(130, 60000L);
	}

	@Override
	public final void onAnimationCancel(Animator animator) {

	}

	@Override
	public final void onAnimationRepeat(Animator animator) {

	}

	final WindBellBounceView bounceView;

}
