/*
 * Two-method callback contract for start and stop notifications.
 */
package com.tencent.qlauncher.lite.touchtools.receiver;

public interface ReceiverCallback {
	public void onStart();

	public void onStop();

}
