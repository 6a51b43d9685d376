package com.tencent.qlauncher.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * The toast was asked to go at once and has faded out: its container is taken off the drag layer.
 */
final class DelayedFadeListener extends AnimatorListenerAdapter {
	final ClickableToast toast;

	DelayedFadeListener(ClickableToast toast) {
		this.toast = toast;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (toast.container != null) {
			if (toast.container.getParent() instanceof ViewGroup) {
				((ViewGroup) toast.container.getParent()).removeView(toast.container);
			}
			toast.container = null;
		}
	}
}
