/*
 * Adapts the web view's BaseDialog hook to OptWebViewActivity.onJsCallNativeFunc, passing the
 * action through unchanged.
 */
package com.tencent.qlauncher.folder.opt.js;

import com.tencent.qrom.tms.webview.api.BaseDialog;

import org.json.JSONObject;

/**
 * Hands the page's script calls ("FolderOpt.download" and the others) to the activity.
 */
final class JsBridgeHandler implements BaseDialog {
    final OptWebViewActivity activity;

    JsBridgeHandler(OptWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleJsCall(String action, JSONObject params) {
        // A null params becomes an empty JSONObject, so the activity never receives null. Its
        // return value is passed back as is.
        return this.activity.onJsCallNativeFunc(action, params == null ? new JSONObject() : params);
    }
}
