/*
 * Cancel button: hides the soft keyboard and finishes the activity. Passing zero to
 * overridePendingTransition makes the screen close without a transition animation.
 */
package com.tencent.qlauncher.folder;

import android.view.View;

/**
 * Cancels the operation and finishes the host activity
 */
final class SixNumberPasswordCancelListener implements View.OnClickListener {
	final SixNumberPasswordActivity activity;
	
	SixNumberPasswordCancelListener(SixNumberPasswordActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		this.activity.hideKeyboard();
		this.activity.finish();
		this.activity.overridePendingTransition(0, 0);
	}
}
