/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.tencent.qlauncher.lite.touchtools;

public interface TouchActionCallback {
	public void onAction();
}
