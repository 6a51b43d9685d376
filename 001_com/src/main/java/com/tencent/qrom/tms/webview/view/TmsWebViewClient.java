/*
 * Page client that lets the listener answer requests and url loads first, and routes loads through
 * the js bridge. It blocks network images between page start and finish, and injects the
 * image-click script when injectFilterJs is set.
 */
package com.tencent.qrom.tms.webview.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

final class TmsWebViewClient extends WebViewClient {
	final TMSWebView webView;
	TmsWebViewClient(TMSWebView tmsWebView) {
		this.webView = tmsWebView;
	}

	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		WebResourceResponse result = null;
		// A null from the listener, or no listener at all, falls back to the default response.
		if(this.webView.listener != null) {
			result = this.webView.listener.shouldInterceptRequest(view, url);
		}

		if(null == result) {
			result = super.shouldInterceptRequest(view, url);
		}

		return result;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean listenerHandled = false;
		boolean bridgeHandled = false;
		if(this.webView.listener != null) {
			listenerHandled = this.webView.listener.shouldOverrideUrlLoading(view, url);
			// The bridge runs even when the listener has already taken the url, so a bridge url
			// can reach both. Either one returning true stops the load.
			bridgeHandled = this.webView.handleJsBridgeUrl("overrideurl", url);
		}

		boolean handled;
		if(listenerHandled) {
			handled = true;
		} else if(bridgeHandled) {
			handled = true;
		} else {
			handled = super.shouldOverrideUrlLoading(view, url);
		}

		return handled;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if(this.webView.listener != null) {
			this.webView.listener.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// Always resends the form data without asking the user.
		resend.sendToTarget();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Images wait until onPageFinished turns network image loading back on.
		this.webView.webView.getSettings().setBlockNetworkImage(true);
		if(this.webView.listener != null) {
			this.webView.listener.onPageStarted(view, url, favicon);
		}

	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.webView.webView.getSettings().setBlockNetworkImage(false);
		if(this.webView.listener != null) {
			this.webView.listener.onPageFinished(view, url);
		}

		// Injects on every finished page while the flag is set, after the listener has been told.
		if(this.webView.injectFilterJs) {
			this.webView.injectImageClickJs();
		}

	}
}
