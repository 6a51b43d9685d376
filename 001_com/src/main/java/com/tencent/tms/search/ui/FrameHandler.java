/*
 * Routes the frame's numbered messages from 11001 to 11013 to SearchWebviewFrame methods on the
 * handler's thread. WebView callbacks and tasks post these codes, often delayed, so WebView and
 * view work runs in queue order. URLs and HTML arrive in the Bundle key "html_data" and the open
 * mode arrives in "html_open_type". The frame is held weakly, and messages are dropped once it is
 * gone.
 */
package com.tencent.tms.search.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * WeakReference handler.
 */
final class FrameHandler extends Handler
{
    /**
     * Weak, so delayed messages such as the 8000 ms reload do not keep a closed frame alive.
     */
    private WeakReference frameRef;

    FrameHandler(SearchWebviewFrame frame)
    {
        frameRef = new WeakReference(frame);
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        SearchWebviewFrame frame = (SearchWebviewFrame) frameRef.get();
        if (null == frame)
        {
            return;
        }

        switch (msg.what)
        {

        case 11001:
        {
            frame.loadHtmlData(msg.getData().getString("html_data"));
            break;
        }
        case 11002:
        {
            Bundle bundle = msg.getData();
            String url = bundle.getString("html_data");
            // The mode is stored before the reload so that reloadHtmlUrl sees the new mode.
            frame.webViewMode = bundle.getInt("html_open_type");

            frame.reloadHtmlUrl(url);
            break;
        }
        case 11003:
        {
            frame.openWebview();
            break;
        }
        case 11004:
        {
            // Reloads the frame's currentUrl as it is when the message runs, not when it was
            // posted.
            frame.loadUrlInWebView(frame.firstWebView, frame.currentUrl);
            break;
        }
        case 11005:
        {
            frame.showFirstWebView();
            break;
        }
        case 11006:
        {
            // Posted by WebViewCallbackFull in mode 3 with the link URL. The frame is made visible
            // and takes over that URL and mode before the hot-word text is set.
            frame.setVisibility(View.VISIBLE);
            Bundle bundle = msg.getData();
            frame.currentUrl = bundle.getString("html_data");
            frame.webViewMode = bundle.getInt("html_open_type");
            frame.setHotWordText();
            break;
        }
        case 11007:
        {
            frame.hideSecondWebView();
            break;
        }
        case 11008:
        {
            // Posted 8000 ms after a first page start and removed by onPageFinished, so it fires
            // only when the page has not finished in time.
            frame.reloadWebView();
            break;
        }
        case 11009:
        {
            // Cancelled by onProgressChanged once progress reaches 85.
            frame.updateProgress();
            break;
        }
        case 11011:
        {
            frame.markHistoryCleared();
            break;
        }
        case 11012:
        {
            frame.clearSecondHistory();
            break;
        }
        case 11013:
        {
            frame.loadWifiUrls();
            break;
        }

        default:
            break;
        }
        super.handleMessage(msg);
    }
}
