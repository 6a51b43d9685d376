/*
 * Runnable that empties the activity's password view, so the clear can be posted to run later.
 */
package com.tencent.qlauncher.folder;

final class SixNumberPasswordDelayedReset implements Runnable {
	final SixNumberPasswordActivity activity;

	SixNumberPasswordDelayedReset(SixNumberPasswordActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void run() {
		this.activity.passwordView.clear();
	}
}
