/*
 * Handler for one bridge service: gets an action name with its JSON parameters and returns true
 * only if it handled the call.
 */
package com.tencent.qrom.tms.webview.api;

import org.json.JSONObject;

/**
 * A handler of one service of a page's script bridge (TMSWebView.addJsHandler): gets the
 * "service.action" calls of a tmsjsbridge:// url with their parameters, and says whether it
 * handled them.
 */
public interface BaseDialog {
    boolean handleJsCall(String action, JSONObject params);
}
