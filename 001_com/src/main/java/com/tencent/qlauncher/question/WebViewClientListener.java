/*
 * Drives the activity's progress bar from the web view's page callbacks and records the URL of
 * each navigation it is asked about; the other callbacks do nothing. It shares goingBack with the
 * activity: onBackPressed sets it, onPageStarted checks it and onPageFinished clears it.
 */
package com.tencent.qlauncher.question;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.qrom.tms.webview.api.TMSWebViewListener;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

final class WebViewClientListener implements TMSWebViewListener {
    final QuestionFeedActivity activity;

    WebViewClientListener(QuestionFeedActivity feedActivity) {
        activity = feedActivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Values under 10 are ignored, so the bar never drops below the 10 set at page start; e.g.
        // 5 leaves it at 10, and 60 sets 60.
        if (progress >= 10) {
            activity.progressBar.setProgress(progress);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // During a back navigation the bar is neither reset nor shown.
        if (activity.progressBar != null && !activity.goingBack) {
            activity.progressBar.setProgress(10);
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (activity.progressBar != null) {
            // Clears the back flag for the next load, but only when the bar exists.
            activity.goingBack = false;
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.currentUrl = url;
        // False lets the web view load the URL itself; only the URL is remembered.
        return false;
    }

    @Override
    public final boolean onJsCallNativeFunc(String functionName, JSONObject obj) {
        return false;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null lets every request load normally.
        return null;
    }

    @Override
    public final void onScrollToBottom() {
    }
}
