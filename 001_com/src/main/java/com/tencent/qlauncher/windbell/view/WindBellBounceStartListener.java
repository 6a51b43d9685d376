/*
 * Animator listener for a bounce view's animation: at start it calls hide(true) unless showLine is
 * set, and reports state 3 to any callback; at end it schedules message 130 on the shared handler
 * a minute later.
 */
package com.tencent.qlauncher.windbell.view;

import android.animation.Animator;

final class WindBellBounceStartListener implements Animator.AnimatorListener {

	WindBellBounceStartListener(WindBellBounceView windbellbounceview) {
		bounceView = windbellbounceview;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		if (!bounceView.showLine)
			bounceView.hide(true);
		if (bounceView.callback != null)
			bounceView.callback.onStateChanged(3);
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
