/*
 * Completion callback; AnimationEndListener calls it once an animation ends.
 */
package com.tencent.qlauncher.allapps.ui;

public interface OnFinishCallback {
	void onFinished();
}
