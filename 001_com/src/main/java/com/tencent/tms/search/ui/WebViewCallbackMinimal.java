/*
 * Listens to the secondary WebView with only loading-bar, title and history handling. Every URL
 * loads in the view itself, and errors are ignored. A page start shows the loading bar at 10 and
 * starts 11009 updates; progress of 85 or more takes over the bar. A page finish hides the bar
 * and, when the frame asked for it through needReload, clears this view's history with message
 * 11012.
 */
package com.tencent.tms.search.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qrom.tms.webview.api.TMSWebViewListener;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tms.search.jsbridge.OptMsgJsProxy;
import com.tencent.tms.search.util.SearchLog;

import org.json.JSONObject;

final class WebViewCallbackMinimal implements TMSWebViewListener
{
    final SearchWebviewFrame frame;

    WebViewCallbackMinimal(SearchWebviewFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Always false, so every link, redirect included, loads inside this WebView.
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {

        SearchLog.info(SearchWebviewFrame.TAG, "webview test onPageStarted time=" + System.currentTimeMillis());
        try
        {
            // Skipped after a back press. progressBar is used without a null check, and the try
            // only prints the error.
            if (frame.loadingLayout != null && !frame.backPressed)
            {
                frame.loadingLayout.setVisibility(View.VISIBLE);
                frame.progressBar.setProgress(10);

                if(frame.handler != null)
                {
                    // The frame's progress counter is seeded to 10 only when the handler exists to
                    // advance it.
                    frame.progress = 10;
                    frame.handler.sendEmptyMessageDelayed(11009, 0);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int progress)
    {
        // At 85 or more the real progress is shown and the handler's 11009 updates are cancelled.
        if (progress >= 85)
        {
            try
            {
                frame.progressBar.setProgress(progress);
                if (null != frame.handler)
                    frame.handler.removeMessages(11009);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title)
    {
        if (!TextUtils.isEmpty(title))
        {
            frame.updateTitle(title);
        }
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
            if (null != frame.handler)
            {
                // One-shot: the flag is cleared right after 11012 is queued, so only the next
                // finished page triggers the history clear.
                if (frame.needReload)
                {
                    frame.handler.sendEmptyMessage(11012);
                    frame.needReload = false;
                }
                if (null != frame.loadingLayout)
                {
                    frame.loadingLayout.setVisibility(View.GONE);
                }

                // Runs only when a handler exists, so without one the back-press flag stays set.
                frame.backPressed = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollToBottom()
    {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        return null;
    }
}
