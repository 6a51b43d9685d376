/*
 * Drives the activity's loading overlay from web view callbacks: onPageStarted shows it at
 * progress 10, onProgressChanged advances the bar, and onPageFinished hides it. Request
 * interception, URL overriding and JS calls return null or false, and the remaining callbacks do
 * nothing.
 */
package com.tencent.qlauncher;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.qrom.tms.webview.api.TMSWebViewListener;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

final class WebPageListener implements TMSWebViewListener {
    final LauncherNativeWebViewActivity activity;

    WebPageListener(LauncherNativeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView tencentWebView, String url) {
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView tencentWebView, String url) {
        return false;
    }

    @Override
    public final void onProgressChanged(WebView tencentWebView, int newProgress) {
        // Values below 10 are ignored, so the bar never drops below the 10 set in onPageStarted.
        if (newProgress >= 10) {
            this.activity.loadingProgress.setProgress(newProgress);
        }
    }

    @Override
    public final void onPageFinished(WebView tencentWebView, String url) {
        if (!(this.activity.loadingLayout == null || this.activity.loadingProgress == null)) {
            this.activity.loadingLayout.setVisibility(View.GONE);
            // isGobackLoad is cleared only when both overlay views exist.
            this.activity.isGobackLoad = false;
        }
        // Pages whose URL contains this list address get the activity's back handler injected
        // after they finish loading.
        if (url.contains("http://coupon.m.jd.com/seckill/seckillList")) {
            this.activity.injectJdBackHandler();
        }
    }

    @Override
    public final void onReceivedError(WebView tencentWebView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public final void onPageStarted(WebView tencentWebView, String url, Bitmap favicon) {
        // While isGobackLoad is set, page starts do not show the overlay; onPageFinished clears
        // that flag.
        if (!(this.activity.loadingLayout == null || this.activity.loadingProgress == null || this.activity.isGobackLoad)) {
            this.activity.loadingProgress.setProgress(10);
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onJsCallNativeFunc(String funcName, JSONObject params) {
        return false;
    }

    @Override
    public final void onReceivedTitle(WebView tencentWebView, String title) {
    }

    @Override
    public final void onScrollToBottom() {
    }
}
