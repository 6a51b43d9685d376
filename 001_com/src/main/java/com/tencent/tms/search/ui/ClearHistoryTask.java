/*
 * Clears the back history of the frame's second WebView when this runnable runs.
 */
package com.tencent.tms.search.ui;

/**
 * Clears the secondary WebView history.
 */
final class ClearHistoryTask implements Runnable
{
    final SearchWebviewFrame frame;

    ClearHistoryTask(SearchWebviewFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final void run()
    {
        {
            // The view is read when the task runs, not when it was built, and a null view is
            // skipped.
            if (null != frame.secondWebView)
            {
                frame.secondWebView.clearHistory();
            }
        }
    }
}
