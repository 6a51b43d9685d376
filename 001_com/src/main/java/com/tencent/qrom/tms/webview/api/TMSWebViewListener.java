/*
 * Callbacks a TMSWebView forwards to its owner: page start, progress, title, finish and error. The
 * url override and request interception return values decide how loading goes, and bridge calls
 * arrive with their JSON parameters.
 */
package com.tencent.qrom.tms.webview.api;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * The owner of a TMSWebView (TMSWebView.setListener): page loading steps from its clients, a
 * jsbridge:// call of the page, and the page scrolled to its end.
 */
public interface TMSWebViewListener {
    boolean onJsCallNativeFunc(String functionName, JSONObject params);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * Returning true keeps the view from loading the url itself.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    void onScrollToBottom();
}
