/*
 * Callback given one boolean; StateChangeListener implements it and ignores the value.
 */
package com.tencent.qlauncher.allapps.ui;

public interface OnStateChangedListener {
	void onStateChanged(boolean onLoading);
}
