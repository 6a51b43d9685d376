/*
 * Listens to the main search WebView. It drives the loading bar, the one-shot reload timer and
 * history flags on the frame, and decides which links open inside it. Page start and finish share
 * the frame's backPressed, historyCleared, suppressed, firstLoad, retryCount and initialUrl fields
 * with FrameHandler messages 11005, 11008, 11009 and 11011. Links are first offered to
 * handleJumpUrl. In mode 3 they go to the frame through message 11006, and later links past the
 * first page open through loadUrlDetail.
 */
package com.tencent.tms.search.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.webview.api.TMSWebViewListener;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.jsbridge.OptMsgJsProxy;
import com.tencent.tms.search.util.SearchEngineConfig;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchStatUtils;

import org.json.JSONObject;

/**
 * WebView callback with secondary engine support.
 */
final class WebViewCallbackFull implements TMSWebViewListener
{
    final SearchWebviewFrame frame;

    WebViewCallbackFull(SearchWebviewFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final boolean onJsCallNativeFunc(String funName, JSONObject jsonObjectData)
    {
        // jsonObjectData is serialised with toString, so it must not be null.
        return OptMsgJsProxy.getInstance(frame.context).handleFolderOpt(funName, jsonObjectData.toString());
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        SearchLog.info(SearchWebviewFrame.TAG, "webview test onPageFinished time=" + System.currentTimeMillis());
        try
        {
            // Without a handler nothing below runs, so the flags and retry count are not reset.
            if (null == frame.handler)
            {
                return;
            }

            frame.handler.sendEmptyMessage(11005);
            frame.backPressed = false;
            SearchLog.info(SearchWebviewFrame.TAG, "SearchWebviewFrame onPageFinished in");

            // A finished page resets the retry budget, and removing 11008 cancels the 8000 ms
            // reload set in onPageStarted.
            frame.retryCount = 0;

            frame.handler.removeMessages(11008);

            // The first real page sends 11011 and turns firstLoad off. Later real pages set
            // historyCleared directly, and about:blank changes neither.
            if (true == frame.firstLoad && !url.equals("about:blank"))
            {
                frame.handler.sendEmptyMessage(11011);
                frame.firstLoad = false;
            }
            else
            {
                if (!url.equals("about:blank"))
                {
                    frame.historyCleared = true;
                }
            }
            SearchLog.info(SearchWebviewFrame.TAG, "SearchWebviewFrame onPageFinished time=" + System.currentTimeMillis());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // Called outside the try, so an exception here leaves the callback without changing any
        // state.
        frame.headerFrame.hideInputMethod();
        try
        {
            SearchLog.info(SearchWebviewFrame.TAG, "SearchWebviewFrame onPageStarted in");
            SearchLog.info(SearchWebviewFrame.TAG, "webview test onPageStarted time=" + System.currentTimeMillis());

            // Network images are blocked on the first WebView at every page start.
            frame.firstWebView.getSettings().setBlockNetworkImage(true);
            frame.historyCleared = false;
            // Both flags start each load cleared; onReceivedError sets suppressed and clears
            // historyCleared again.
            frame.suppressed = false;

            // After a back press the loading bar stays hidden for this start.
            if (null != frame.loadingLayout && null != frame.progressBar && !frame.backPressed)
            {
                frame.progressBar.setProgress(10);
                frame.loadingLayout.setVisibility(View.VISIBLE);

                if (null != frame.handler)
                    frame.handler.sendEmptyMessageDelayed(11009, 0);
            }

            // Remember the WebView for reference
            frame.hiddenWebView = view;
            frame.lastUrl = url;

            // Remember the first URL that is not about:blank
            if (frame.initialUrl == null && !url.equals("about:blank"))
            {
                // initialUrl is set only once, by the first URL that is not about:blank, so the
                // reload timer below is armed only for that start.
                frame.initialUrl = url;

                // Give it 8 seconds, then reload
                if (NetworkUtils.getNetworkType(SearchProgressManager.getInstance().getContext()) == 1)
                {

                    // retryCount runs 0 to 3 here, so up to four reloads are scheduled. The fifth
                    // attempt only shows a timeout toast until onPageFinished resets the count.
                    if (frame.retryCount <= 3)
                    {
                        if (null != frame.handler)
                            frame.handler.sendEmptyMessageDelayed(11008, 8000);
                        frame.retryCount++;
                    }
                    else
                    {
                        if (null != frame.context)
                            Toast.makeText(frame.context, R.string.search_load_timeout_tip, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, String url)
    {
        SearchLog.info(SearchWebviewFrame.TAG, "SearchWebviewFrame shouldOverrideUrlLoading in");
        SearchLog.info(SearchWebviewFrame.TAG, "SearchWebviewFrame shouldOverrideUrlLoading arg1" + url);

        // The order matters: jump URLs are handled first, then mode 3, then the cases the WebView
        // should load itself.
        if (frame.handleJumpUrl(url))
        {
            return true;
        }
        else if (3 == frame.webViewMode)
        {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("html_data", url);
            data.putInt("html_open_type", frame.webViewMode);
            msg.setData(data);
            msg.what = 11006;
            // The frame handler must not be null here, because it is used without a check.
            frame.handler.sendMessage(msg);
        }
        else if (TextUtils.isEmpty(frame.initialUrl) || frame.firstLoad || url.equals("about:blank")
                || (!TextUtils.isEmpty(frame.initialUrl) && url.equals(frame.initialUrl)))
        {
            // Returning false lets the WebView load the URL itself. This covers the page before
            // initialUrl is known, the first load, about:blank and a return to initialUrl.
            return false;
        }
        else
        {
            if (!URLUtil.isValidUrl(url))
            {
                // A malformed URL is also left to the WebView.
                return false;
            }

            // Any other valid link is opened through loadUrlDetail, and true stops the WebView
            // from loading it.
            frame.loadUrlDetail(url);
        }
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress)
    {
        // Below 85 the bar is left to the 11009 handler updates. From 85 on it follows the real
        // progress, for example 90 sets 90, and pending 11009 updates are cancelled.
        if (progress >= 85)
        {
            frame.progressBar.setProgress(progress);
            if (frame.handler != null)
                frame.handler.removeMessages(11009);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, String url)
    {
        return null;
    }

    @Override
    public void onScrollToBottom()
    {
    }

    @Override
    public final void onReceivedTitle(WebView view, String title)
    {
        SearchLog.info(SearchWebviewFrame.TAG, "SearchWebviewFrame onReceivedTitle in");

        // Empty titles are ignored, so the last title stays.
        if (!TextUtils.isEmpty(title))
        {
            frame.updateTitle(title);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        SearchLog.info(SearchWebviewFrame.TAG, "SearchWebviewFrame onReceivedError in , error code : " + errorCode);

        // Marks the load as failed. The error code is reported under the engine id found for
        // currentUrl, which may differ from failingUrl.
        frame.suppressed = true;
        frame.historyCleared = false;
        SearchStatUtils.statQVOpenWebViewError(SearchEngineConfig.getEngineIdForUrl(frame.currentUrl), errorCode);
    }
}
