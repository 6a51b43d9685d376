/*
 * Works in two phases. doInBackground reads the subscriber id, Android id, local IP and version
 * code into a map. onPostExecute stores that map on the activity and loads pendingUrl into
 * pendingWebView with it.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.text.TextUtils;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.HashMap;

/**
 * Gathers the device fields a page request carries (off the main thread), then loads the pending
 * address with them.
 */
final class RequestParamsTask extends AsyncTaskCompat {
    final OptWebViewActivity activity;

    RequestParamsTask(OptWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        HashMap result = new HashMap();
        // Key names here are what the request carries, so renaming one changes the request.
        putIfSet(result, "imsi", this.activity.getSubscriberId());
        putIfSet(result, "androidid", this.activity.getAndroidId());
        putIfSet(result, "ip", OptWebViewActivity.getLocalIpAddress());
        putIfSet(result, "versioncode", String.valueOf(this.activity.getVersionCode()));
        return result;
    }

    private static void putIfSet(HashMap map, String key, String value) {
        // Null or empty values are left out, so the map never holds empty entries. versioncode
        // comes from an int and is always present.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Stored before the alive check, so extraParams is set even when nothing loads.
        this.activity.extraParams = (HashMap) result;
        // Loads only if the activity is still alive and both a pending view and a non-empty
        // address exist.
        if (this.activity.alive && this.activity.pendingWebView != null && !TextUtils.isEmpty(this.activity.pendingUrl)) {
            this.activity.pendingWebView.loadUrl(this.activity.pendingUrl, this.activity.extraParams);
        }
    }
}
