/*
 * Routes two JS actions from the activity's web view: back_func presses back, and shareWebPage
 * goes to the WebJsHandler that the activity keeps in shareHelper, created on first use.
 */
package com.tencent.qlauncher;

import com.tencent.qrom.tms.webview.api.BaseDialog;

import org.json.JSONObject;

final class BackAndShareHandler implements BaseDialog {
    final LauncherNativeWebViewActivity activity;

    BackAndShareHandler(LauncherNativeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleJsCall(String action, JSONObject jsonObj) {
        // back_func still falls through to return false, so only shareWebPage reports the call as
        // handled. A null action throws here.
        if (action.equals("back_func")) {
            this.activity.onBackPressed();
        } else if ("shareWebPage".equals(action)) {
            if (this.activity.shareHelper == null) {
                this.activity.shareHelper = new WebJsHandler();
            }
            this.activity.shareHelper.handleJsCall(this.activity, this.activity.webView, action, jsonObj);
            return true;
        }
        return false;
    }
}
