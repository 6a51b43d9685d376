/*
 * Deletes the webviewCache folder that getCachePath gives the WebView, when that folder exists.
 */
package com.tencent.qrom.tms.webview.view;

import android.content.Context;

import java.io.File;

final class CacheClearTask implements Runnable {
	/**
	 * Must be assigned before run, because run reads it without a null check.
	 */
	TMSWebView webView;

	@Override
	public final void run() {
		File cachePath = new File(this.webView.context.getDir(
				"cache", Context.MODE_PRIVATE).getPath() + "/webviewCache");
		if (cachePath.exists()) {
			this.webView.deleteRecursive(cachePath);
		}
	}
}
