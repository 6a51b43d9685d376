/*
 * Schedules message 2 on the rocket view's handler 200 ms after the animation ends. The start,
 * repeat and cancel callbacks do nothing.
 */
package com.tencent.qlauncher.shortcut;

import android.animation.Animator;

final class RocketAnimEndListener implements Animator.AnimatorListener {
	final RocketAnimView view;
	
	RocketAnimEndListener(RocketAnimView view) {
        this.view = view;
    }
	
	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.handler.sendDelayed(2, 200L);
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}
}
