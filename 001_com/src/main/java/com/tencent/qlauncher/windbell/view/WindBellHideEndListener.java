/*
 * Listener for the hide animation: reports state 3 to the wind bell view's state listener when it
 * starts, then sets the bounce view swinging when it ends.
 */
package com.tencent.qlauncher.windbell.view;

import android.animation.Animator;

final class WindBellHideEndListener implements Animator.AnimatorListener {

	WindBellHideEndListener(WindBellView windbellview) {
		windBellView = windbellview;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		// Null once the view is detached from its window.
		if (windBellView.stateListener != null) 
			windBellView.stateListener.onStateChanged(3);
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		windBellView.bounceView.startSwing();
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	final WindBellView windBellView;
}
