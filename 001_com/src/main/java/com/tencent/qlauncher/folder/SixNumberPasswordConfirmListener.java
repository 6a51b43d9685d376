/*
 * Confirm button: runs the activity's password verification, the same call made when the password
 * view reports it is filled.
 */
package com.tencent.qlauncher.folder;

import android.view.View;

/**
 * Password verification.
 *
 */
final class SixNumberPasswordConfirmListener implements View.OnClickListener {
	final SixNumberPasswordActivity activity;
	
	SixNumberPasswordConfirmListener(SixNumberPasswordActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		this.activity.verifyPassword();
	}
}
