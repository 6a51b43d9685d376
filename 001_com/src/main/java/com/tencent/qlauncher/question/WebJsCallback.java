/*
 * Answers the help page's JavaScript calls to the "tms" handler the activity registers, giving the
 * page the activity's device info map.
 */
package com.tencent.qlauncher.question;

import android.text.TextUtils;

import com.tencent.qrom.tms.webview.api.BaseDialog;

import org.json.JSONObject;

final class WebJsCallback implements BaseDialog {
    final QuestionFeedActivity activity;

    WebJsCallback(QuestionFeedActivity feedActivity) {
        activity = feedActivity;
    }

    @Override
    public final boolean handleJsCall(String functionName, JSONObject obj) {
        // An empty name or a missing argument reports the call as not handled.
        if (TextUtils.isEmpty(functionName) || obj == null) {
            return false;
        }

        if ("getDeviceInfo".equalsIgnoreCase(functionName)) {
            String callBackId = obj.optString("callbackId");
            JSONObject jsonObject = new JSONObject(activity.deviceInfoMap);
            // Replies through marketCallback with the page's callbackId, a 0 code and the map as
            // JSON text.
            activity.webView.callJs(activity, "marketCallback", callBackId, 0,
                    jsonObject.toString());
        }
        // Any other nonempty function name also returns true without doing anything.
        return true;
    }
}
