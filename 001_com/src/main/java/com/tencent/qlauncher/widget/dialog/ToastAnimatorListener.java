/*
 * When the toast's animation ends, dismisses its popup window and clears the popup and container
 * references; after that the null container makes any later end callback do nothing.
 */
package com.tencent.qlauncher.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ToastAnimatorListener extends AnimatorListenerAdapter {
	final ClickableToast toast;

	ToastAnimatorListener(ClickableToast clickableToast) {
		this.toast = clickableToast;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (this.toast.container != null) {
			this.toast.popupWindow.dismiss();
			this.toast.popupWindow = null;
			this.toast.container = null;
		}
	}
}
