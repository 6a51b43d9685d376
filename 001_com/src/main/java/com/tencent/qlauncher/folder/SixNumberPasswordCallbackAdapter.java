/*
 * Runs the activity's password verification when the password view reports it is filled, the same
 * step the confirm button triggers.
 */
package com.tencent.qlauncher.folder;

/**
 * Bridges callback to target {@link SixNumberPasswordActivity}.
 *
 */
final class SixNumberPasswordCallbackAdapter implements OnPasswordFilledListener {
	final SixNumberPasswordActivity activity;
	
	SixNumberPasswordCallbackAdapter(SixNumberPasswordActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onPasswordFilled() {
		this.activity.verifyPassword();
	}
}
