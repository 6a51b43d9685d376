/*
 * Callback that reports a float progress with an int tag and a message.
 */
package com.tencent.qlauncher.allapps.ui;

public interface OnProgressCallback {
	void onProgress(float progress, int tag, String message);
}
