/*
 * Gathers guid, qua, qimei and imei in the background into the activity's cacheMap, then loads the
 * activity's pending URL into its pending web view together with that map. Each step catches and
 * logs its own exceptions. A failure while gathering still lets the page load with whatever
 * entries were already added.
 */
package com.tencent.qlauncher;

import android.text.TextUtils;

import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

final class WebParamsAsyncTask extends AsyncTaskCompat {
    final LauncherNativeWebViewActivity activity;

    WebParamsAsyncTask(LauncherNativeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return putBaseParams((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        loadPage((Void) result);
    }

    private Void putBaseParams(Void... voidArgs) {
        try {
            RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();
            String guid = wupHandler.getGuidHex();
            String qua = wupHandler.getQua(this.activity.context);
            String qimei = UserStatAction.getQimei(this.activity.context);
            String imei = ImeiProvider.getImei(this.activity.context);
            // Each value is added only when non-empty, so a key missing from the map means its
            // lookup returned nothing.
            if (!TextUtils.isEmpty(guid)) {
                this.activity.cacheMap.put("guid", guid);
            }
            if (!TextUtils.isEmpty(qua)) {
                this.activity.cacheMap.put("qua", qua);
            }
            if (!TextUtils.isEmpty(qimei)) {
                this.activity.cacheMap.put("qimei", qimei);
            }
            if (!TextUtils.isEmpty(imei)) {
                this.activity.cacheMap.put("imei", imei);
            }
            // The package name entry is added whenever cacheMap exists, even when every identifier
            // was empty.
            if (this.activity.cacheMap != null) {
                this.activity.cacheMap.put("qlauncher-packageName", BuildInfo.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadPage(Void result) {
        try {
            // Loading requires cacheMap, a non-empty pendingUrl and pendingWebView; otherwise
            // nothing is loaded.
            if (this.activity.cacheMap != null && !TextUtils.isEmpty(this.activity.pendingUrl) && this.activity.pendingWebView != null) {
                this.activity.pendingWebView.loadUrl(this.activity.pendingUrl, this.activity.cacheMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
