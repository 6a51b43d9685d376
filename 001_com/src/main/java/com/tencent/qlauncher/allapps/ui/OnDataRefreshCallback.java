/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.tencent.qlauncher.allapps.ui;

public interface OnDataRefreshCallback {
	void onRefresh();
}
