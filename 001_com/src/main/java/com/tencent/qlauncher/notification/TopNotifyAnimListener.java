/*
 * Ends a popup display when its slide-out animation finishes: it detaches the card, removes the
 * popup window, and clears the popup's view and showing flag so that TopNotifyPopup.show accepts a
 * new message.
 */
package com.tencent.qlauncher.notification;

import android.view.View;
import android.view.animation.Animation;

final class TopNotifyAnimListener implements Animation.AnimationListener {
	final TopNotifyPopup owner;
	final View view;

	TopNotifyAnimListener(TopNotifyPopup popup, View v) {
		this.owner = popup;
		this.view = v;
	}

	@Override
	public final void onAnimationStart(Animation anim) {
		// nothing
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {
		// nothing
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		owner.container.removeView(this.view);
		// The container must come off the window manager, because show adds it again the next time
		// it runs.
		owner.windowManager.removeView(owner.container);
		owner.msgView = null;
		owner.showing = false;
	}

}
