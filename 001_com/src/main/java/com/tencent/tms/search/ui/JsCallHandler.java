package com.tencent.tms.search.ui;

import com.tencent.qrom.tms.webview.callback.JsActionHandler;
import com.tencent.tms.search.jsbridge.OptMsgJsProxy;

import org.json.JSONObject;

/**
 * Forwards JS actions to the {@link OptMsgJsProxy}.
 */
final class JsCallHandler implements JsActionHandler
{
    final SearchWebviewFrame frame;

    JsCallHandler(SearchWebviewFrame searchWebviewFrame)
    {
        this.frame = searchWebviewFrame;
    }

    @Override
    public final boolean handleAction(String funName, JSONObject data)
    {
        OptMsgJsProxy proxy = OptMsgJsProxy.getInstance(frame.context);
        if (null != proxy)
        {
            return proxy.dispatchAction(funName, data.toString());
        }

        return false;
    }
}
