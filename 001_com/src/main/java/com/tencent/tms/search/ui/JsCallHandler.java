/*
 * Hands JavaScript calls from the frame's page to the OptMsgJsProxy singleton as an action name
 * plus JSON text.
 */
package com.tencent.tms.search.ui;

import com.tencent.qrom.tms.webview.api.BaseDialog;
import com.tencent.tms.search.jsbridge.OptMsgJsProxy;

import org.json.JSONObject;

/**
 * Forwards JS actions to the {@link OptMsgJsProxy}.
 */
final class JsCallHandler implements BaseDialog
{
    final SearchWebviewFrame frame;

    JsCallHandler(SearchWebviewFrame searchWebviewFrame)
    {
        this.frame = searchWebviewFrame;
    }

    @Override
    public final boolean handleJsCall(String funName, JSONObject data)
    {
        OptMsgJsProxy proxy = OptMsgJsProxy.getInstance(frame.context);
        // Returns false when no proxy is available. data is serialised with toString, so it must
        // not be null.
        if (null != proxy)
        {
            return proxy.dispatchAction(funName, data.toString());
        }

        return false;
    }
}
