/*
 * Brings the search WebView up and starts loading the current URL. It inflates the layout if
 * needed, shows the loading bar at 10 and starts progress updates with message 11009. It then
 * initialises the first WebView and the X5 core, resets frame state, shows the first WebView over
 * the second, and loads currentUrl. If the layout still lacks its loading views, the task stops
 * before touching any WebView.
 */
package com.tencent.tms.search.ui;

import android.view.View;
import android.widget.Toast;

import com.tencent.qqlauncher.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tms.search.main.WebCardManager;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;

/**
 * Opens the WebView and loads the current URL.
 */
final class OpenWebviewTask implements Runnable {
    final SearchWebviewFrame frame;

    OpenWebviewTask(SearchWebviewFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {

        // Inflation must come first, because the loading views and rootView used below come from
        // the layout.
        if (null == frame.rootView) {
            frame.inflateLayout();
            SearchLog.info(SearchWebviewFrame.TAG, "SearchWebviewFrame openWebview null == mWebView");
        }

        // The task quits here, so no WebView is set up and no URL is loaded.
        if (null == frame.loadingLayout || null == frame.progressBar) {
            SearchLog.info(SearchWebviewFrame.TAG,
                    "SearchWebviewFrame openWebview null == mWebviewLoading || null == mProgress");
            return;
        }

        frame.loadingLayout.setVisibility(View.VISIBLE);
        // Starts the bar at 10 so it is not empty before the first progress callback arrives.
        frame.progressBar.setProgress(10);
        if (null != frame.handler)
            frame.handler.sendEmptyMessage(11009);

        // Initialize the WebView

        frame.initFirstWebView();

        // Pre-initialize the X5 WebView core
        QbSdk.preInit(frame.context);

        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_56");

        // Marked ready before any URL is loaded, even when the WebView turns out to be null below.
        WebCardManager.getInstance().ready = true;

        // State is reset after the WebView is set up and before the load starts.
        frame.resetState();

        if (null == frame.firstWebView) {
            SearchLog.info(SearchWebviewFrame.TAG,
                    "SearchWebviewFrame openWebview null == wv  || null == mWebviewLoading || null == mProgress");
        } else {

            // Stops any load still running before the new URL starts.
            frame.firstWebView.stopLoading();
            frame.firstWebView.setVisibility(View.VISIBLE);
            frame.firstWebView.requestFocus();

            if (frame.secondWebView != null) {
                frame.secondWebView.setVisibility(View.GONE);
            }

            // Fall back to software rendering where the frame requires it
            if (SearchWebviewFrame.isDeviceNeedSoftware()) {
                frame.rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                SearchLog.info(SearchWebviewFrame.TAG, "SearchWebviewFrame LAYER_TYPE_SOFTWARE");
            }

            // A null or empty URL only shows a short toast, and the WebView stays as it is.
            if (null == frame.currentUrl || frame.currentUrl.isEmpty()) {
                String strWarnNoUrl = frame.context.getResources().getString(R.string.search_warn_no_url);
                Toast.makeText(frame.context, strWarnNoUrl, Toast.LENGTH_SHORT).show();
            } else {
                frame.loadUrlInWebView(frame.firstWebView, frame.currentUrl);
            }

            // The resume count is reset only when a wait screen frame exists.
            if (null != frame.waitScreenFrame) {
                SearchWaitScreenFrame.resetResumeCount();
            }
        }
    }
}
