/*
 * Loads the javascript: url that callJs stored in jsStr, run on the UI thread through runOnUi.
 */
package com.tencent.qrom.tms.webview.view;

import android.text.TextUtils;

final class LoadJsTask implements Runnable {
	final TMSWebView webView;
	LoadJsTask(TMSWebView tmsWebView) {
		this.webView = tmsWebView;
	}

	@Override
	public final void run() {
		// Reads jsStr when it runs, not when it was posted, so it loads whatever callJs stored
		// last.
		if (this.webView.webView != null && !TextUtils.isEmpty(this.webView.jsStr)) {
			this.webView.webView.loadUrl(this.webView.jsStr);
			new StringBuilder("Loadurl_Runnable mJsStr=").append(this.webView.jsStr);
		}
	}
}
