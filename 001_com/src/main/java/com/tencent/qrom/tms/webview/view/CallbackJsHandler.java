/*
 * Handles "callback" actions sent to the "invokeWebjs" service by reading callbackId and iCode and
 * looking the id up in the view's callbacks map; it always returns false.
 */
package com.tencent.qrom.tms.webview.view;

import android.text.TextUtils;

import com.tencent.qrom.tms.webview.api.BaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class CallbackJsHandler implements BaseDialog {
	final TMSWebView webView;
	CallbackJsHandler(TMSWebView tmsWebView) {
		this.webView = tmsWebView;
	}

	@Override
	public final boolean handleJsCall(String action, JSONObject params) {
		boolean mRet = false;

		if(!TextUtils.isEmpty(action) && params != null) {
			if(action.equals("callback")) {
				try {
					// A missing or non-numeric callbackId or iCode throws JSONException, which is
					// only printed.
					long callbackId = params.getLong("callbackId");
					// The value is not kept, but a missing iCode still ends the call here.
					params.getInt("iCode");
					if(this.webView.callbacks != null && this.webView.callbacks.size() > 0) {
						// the registered callback is only looked up, not invoked
						this.webView.callbacks.get(callbackId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return mRet;
	}
}
