/*
 * Switches the wrapped view's cache mode to 1, then reloads the url last given to loadPageUrl.
 */
package com.tencent.qrom.tms.webview.view;

final class CacheElseNetworkReloadTask implements Runnable {
	final TMSWebView webView;
	CacheElseNetworkReloadTask(TMSWebView tmsWebView) {
		this.webView = tmsWebView;
	}

	@Override
	public final void run() {
		// Skipped until initWebSettings has set the inner view.
		if (this.webView.webView != null) {
			this.webView.webView.getSettings().setCacheMode(1);
			this.webView.reloadCurrentUrl();
		}
	}
}
