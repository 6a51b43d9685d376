/*
 * Clears the back history of a WebView given at construction, when the runnable runs.
 */
package com.tencent.tms.search.ui;

import com.tencent.smtt.sdk.WebView;

/**
 * Clears the history of the given WebView.
 */
final class WebViewClearHistoryTask implements Runnable
{
    /**
     * Kept but never read by run.
     */
    final SearchWebviewFrame frame;
    final WebView webView;

    WebViewClearHistoryTask(SearchWebviewFrame search, WebView webView)
    {
        this.frame = search;
        this.webView = webView;
    }

    @Override
    public final void run()
    {
        {
            // A null WebView makes the task do nothing.
            if (null != webView)
            {
                webView.clearHistory();
            }
        }
    }
}
