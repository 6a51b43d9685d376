/*
 * Serves the "tms" bridge service: getInfo answers with the host's tmsInfo, isApiExist checks
 * apiList, and every other action goes to the handler registered under "tms_proxy". Answers go
 * back through callJsCallback, so they need an activity set by setHostInfo or callJs.
 */
package com.tencent.qrom.tms.webview.view;

import android.text.TextUtils;

import com.tencent.qrom.tms.webview.api.BaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class TmsJsHandler implements BaseDialog {
	final TMSWebView webView;
	TmsJsHandler(TMSWebView tmsWebView) {
		this.webView = tmsWebView;
	}

	@Override
	public final boolean handleJsCall(String action, JSONObject params) {
		boolean mRet = false;

		if(!TextUtils.isEmpty(action) && params != null) {
			long callBackId;
			// A missing callbackId throws JSONException and the call returns false.
			if(action.equals("getInfo")) {
				try {
					callBackId = params.getLong("callbackId");
					String cbid = String.valueOf(callBackId);
					// Without both an activity and tmsInfo, nothing is sent and the call reports
					// false.
					if(this.webView.activity != null && this.webView.tmsInfo != null) {
						this.webView.callJsCallback(this.webView.activity, cbid, 0, this.webView.tmsInfo.toString());
						mRet = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if(action.equals("isApiExist")) {
				try {
					callBackId = params.getLong("callbackId");
					String service = params.getString("service");
					String apiAction = params.getString("action");
					String cbid = String.valueOf(callBackId);
					JSONObject result = new JSONObject();
					boolean isExist = false;
					// For example, service "tms" and action "getInfo" give "tms.getInfo", which
					// init always adds, so status is 0; an unknown name gives -1.
					String serviceName = service + "." + apiAction;

					for(int i = 0; i < this.webView.apiList.size(); ++i) {
						String mApi = (String)this.webView.apiList.get(i);
						if(mApi.equals(serviceName)) {
							isExist = true;
						}
					}

					if(isExist) {
						result.put("status", 0);
					} else {
						result.put("status", -1);
					}

					if(this.webView.activity != null) {
						// The iCode is 0 whether or not the api exists; the answer is carried in
						// the status field.
						this.webView.callJsCallback(this.webView.activity, cbid, 0, result.toString());
						mRet = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if(action.equals("openAppDetail")) {
				try {
					if(this.webView.jsHandlers != null) {
						// Returns false when no "tms_proxy" handler is registered; the proxy's own
						// result is ignored.
						BaseDialog proxy = (BaseDialog)this.webView.jsHandlers.get("tms_proxy");
						if(proxy != null) {
							proxy.handleJsCall(action, params);
							mRet = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					if(this.webView.jsHandlers != null) {
						BaseDialog proxy = (BaseDialog)this.webView.jsHandlers.get("tms_proxy");
						if(proxy != null) {
							proxy.handleJsCall(action, params);
							mRet = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return mRet;
	}
}
