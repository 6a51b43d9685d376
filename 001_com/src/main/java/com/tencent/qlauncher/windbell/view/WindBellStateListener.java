/*
 * Receives integer state codes from the wind bell view's animations.
 */
package com.tencent.qlauncher.windbell.view;

public interface WindBellStateListener {
	void onStateChanged(int newState);
}
