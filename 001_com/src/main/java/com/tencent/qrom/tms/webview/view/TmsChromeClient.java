/*
 * Chrome client that forwards progress and non-empty titles to the listener, and turns js prompt()
 * calls and console messages into bridge calls through handleJsBridgeUrl. Both bridge paths run
 * only while a listener is set, and unhandled ones fall through to the default client.
 */
package com.tencent.qrom.tms.webview.view;

import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

final class TmsChromeClient extends WebChromeClient {
	final TMSWebView webView;
	TmsChromeClient(TMSWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if(this.webView.listener != null) {
			this.webView.listener.onProgressChanged(view, newProgress);
		}

	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		boolean handled = false;
		if(this.webView.listener != null) {
			// The bridge url is read from prompt's default value, its second argument, as in the
			// injected image script's prompt('my function', url).
			handled = this.webView.handleJsBridgeUrl("prompt", defaultValue);
		}

		boolean consumed;
		if(handled) {
			// Confirming completes the prompt without showing a dialog.
			result.confirm();
			consumed = true;
		} else {
			consumed = super.onJsPrompt(view, url, message, defaultValue, result);
		}

		return consumed;
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if(!TextUtils.isEmpty(title) && this.webView.listener != null) {
			this.webView.listener.onReceivedTitle(view, title);
		}

	}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		boolean handled = false;
		String message = consoleMessage.message();
		if(this.webView.listener != null) {
			// A console message that the bridge handles is consumed and not passed on.
			handled = this.webView.handleJsBridgeUrl("console", message);
		}

		boolean consumed;
		if(handled) {
			consumed = true;
		} else {
			consumed = super.onConsoleMessage(consoleMessage);
		}

		return consumed;
	}
}
