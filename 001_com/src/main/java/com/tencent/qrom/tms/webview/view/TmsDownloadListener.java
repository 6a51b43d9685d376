/*
 * Instead of downloading, this hands the url to any app that can view it through an ACTION_VIEW
 * intent; the user agent, disposition, mime type and length are ignored.
 */
package com.tencent.qrom.tms.webview.view;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.smtt.sdk.DownloadListener;

final class TmsDownloadListener implements DownloadListener {
	final TMSWebView webView;
	TmsDownloadListener(TMSWebView wv) {
		this.webView = wv;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.webView.context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this.webView.context, "no app to open", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}
}
