/*
 * Listener for the show animation that, once the fade finishes, loads the bound message's icon
 * into the bounce view.
 */
package com.tencent.qlauncher.windbell.view;

import android.animation.Animator;

import com.tencent.qlauncher.windbell.entity.WindBellOptMsg;

final class WindBellShowEndListener implements Animator.AnimatorListener {

	/**
	 * The message is captured here so the icon loaded at the end belongs to the message that was
	 * shown.
	 */
	WindBellShowEndListener(WindBellView windbellview, WindBellOptMsg windbellmsg) {
		windBellView = windbellview;
		msg = windbellmsg;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		windBellView.bounceView.loadIcon(msg.getWBIcon());
	}

	@Override
	public final void onAnimationCancel(Animator animator) {	}

	final WindBellView windBellView;
	final WindBellOptMsg msg;
}
