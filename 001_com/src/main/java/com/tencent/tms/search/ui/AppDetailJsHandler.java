/*
 * Turns an "openAppDetail" call from page JavaScript into a recommended-app click. It reads the
 * call's JSON, builds a NotifyMsg and a RecommendAppNode, and passes them to AppCardManager. It
 * then answers the page through the frame's first WebView.
 */
package com.tencent.tms.search.ui;

import TIRI.RecommendAppNode;

import TRom.NotifyActionParam;
import TRom.NotifyMsg;

import android.text.TextUtils;

import com.tencent.qrom.tms.webview.api.BaseDialog;
import com.tencent.tms.search.main.AppCardManager;

import org.json.JSONObject;

/**
 * Handles app detail pages.
 */
final class AppDetailJsHandler implements BaseDialog
{

    final SearchWebviewFrame frame;

    AppDetailJsHandler(SearchWebviewFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final boolean handleJsCall(String action, JSONObject data)
    {
        boolean handled = false;
        // Only this action with non-null data is handled; any other action, an empty action or
        // null data returns false.
        if (!TextUtils.isEmpty(action) && null != data && action.equals("openAppDetail"))
        {
            // optString and optInt give an empty string or 0 for missing keys, so a sparse payload
            // still builds a node.
            String url = data.optString("url");
            String callbackId = data.optString("callbackId");
            String packageName = data.optString("packageName");
            String channelId = data.optString("channel");
            int recommMsgAction = data.optInt("action");
            NotifyActionParam actionParam = new NotifyActionParam();
            actionParam.setSAppOrUrl(url);
            NotifyMsg notifyMsg = new NotifyMsg();
            notifyMsg.setEAction(recommMsgAction);
            notifyMsg.setStActionParam(actionParam);

            RecommendAppNode appNode = new RecommendAppNode();
            appNode.setSPkgName(packageName);
            appNode.setSRecommUrl(url);
            appNode.setSChannelID(channelId);
            appNode.setStRecommMsg(notifyMsg);

            AppCardManager.reportAndHandleClick(frame.context, appNode);

            // Always reports status 0 to the page's "marketCallback" with the caller's callbackId,
            // even when the payload was sparse.
            frame.firstWebView.callJs(this.frame.activity, "marketCallback", callbackId, 0, null);
            handled = true;
        }

        return handled;
    }

}
