package com.tencent.qrom.tms.webview.view;

import java.io.File;

final class CacheClearTask implements Runnable {
	TMSWebView webView;

	@Override
	public final void run() {
		File cachePath = new File(this.webView.context.getDir(
				"cache", 0).getPath() + "/webviewCache");
		if (cachePath.exists()) {
			this.webView.deleteRecursive(cachePath);
		}
	}
}
