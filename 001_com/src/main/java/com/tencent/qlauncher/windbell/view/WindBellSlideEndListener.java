/*
 * Keeps the wind bell view's flags in step with the slide that opens or retracts its panel:
 * animating is true while it runs, the dim is set at start, and at end or cancel the state is
 * reported and expanded updated.
 */
package com.tencent.qlauncher.windbell.view;

import android.animation.Animator;
import android.view.View;

final class WindBellSlideEndListener implements Animator.AnimatorListener {

	public WindBellSlideEndListener(WindBellView windBellView, boolean showContent) {
		this.windBellView = windBellView;
		this.showContent = showContent;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		windBellView.animating = true;
		if (showContent) {
			windBellView.setDimProgress(0.0f);
		} else {
			windBellView.setDimProgress(1.0f);
		}
	}

	@Override
	public final void onAnimationEnd(Animator animator) {		
		postOps();
	}
	
	@Override
	public final void onAnimationCancel(Animator animator) {
		postOps();
	}
	
	/**
	 * Shared by end and cancel so an interrupted slide still clears animating, which would
	 * otherwise leave onTouchEvent ignoring touches.
	 */
	private void postOps() {
		if (windBellView.stateListener != null) {
			if (showContent)
				windBellView.stateListener.onStateChanged(2);
			else
				windBellView.stateListener.onStateChanged(3);
		}
		windBellView.bounceView.setVisibility(showContent ? View.GONE : View.VISIBLE);
		windBellView.expanded = showContent;
		windBellView.animating = false;
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	final WindBellView windBellView;
	private boolean showContent;
}
