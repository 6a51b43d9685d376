/*
 * When its dialog is dismissed by any route, finishes the shared WtQuickLogin with a true result
 * and an empty message.
 */
package com.tencent.qlauncher.account;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnDismissListener {
	final WtQuickLogin login;
	LoginDismissListener(final WtQuickLogin aThis) {
		this.login = aThis;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.login.finishWithResult(true, "");
	}
}
