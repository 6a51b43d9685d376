/*
 * Callbacks that the calendar handler delivers on the main thread.
 */
package com.tencent.qlauncher.behavior.listener;

public interface LoadingListener {
	void onLoadingStarted();
	void onLoadingFinsh();
}
