/*
 * Takes a ClickableToast's view out of its parent once the toast's fade-out animation ends.
 */
package com.tencent.qlauncher.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * The toast shown in the launcher's drag layer has faded out (after its time, or at once when
 * asked to go): its container is taken off the layer.
 */
final class DismissOnEndListener extends AnimatorListenerAdapter {
	final ClickableToast toast;

	DismissOnEndListener(ClickableToast toast) {
		this.toast = toast;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// The null check and the clearing below make a second end call harmless. The parent check
		// skips a container that is already detached.
		if (toast.container != null) {
			if (toast.container.getParent() instanceof ViewGroup) {
				((ViewGroup) toast.container.getParent()).removeView(toast.container);
			}
			toast.container = null;
		}
	}
}
