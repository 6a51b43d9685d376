/*
 * Collects device identifiers in the background and hands them to the activity's web view through
 * setHostInfo, packed into one JSON object with the keys imei, qimei, guid, qua, version and
 * channel. Any failure along the way is logged and skips setHostInfo.
 */
package com.tencent.qlauncher;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

import org.json.JSONException;
import org.json.JSONObject;

final class DeviceInfoAsyncTask extends AsyncTaskCompat {
    final LauncherNativeWebViewActivity activity;

    DeviceInfoAsyncTask(LauncherNativeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] voids) {
        return pushDeviceInfo((Void[]) voids);
    }

    private Void pushDeviceInfo(Void... voids) {
        try {
            RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();
            String guid = wupHandler.getGuidHex();
            String qua = wupHandler.getQua(this.activity.context);
            String qimei = UserStatAction.getQimei(this.activity.context);
            String versionName = PackageManagerUtils.getPackageInfo(this.activity.context, this.activity.context.getPackageName(), 0).versionName;
            JSONObject deviceInfo = new JSONObject();
            String imei = ImeiProvider.getImei(this.activity.context);
            // The channel id is the CHID parameter of the QUA string
            String channel = !TextUtils.isEmpty(qua) ? qua.split("CHID=")[1].split("&")[0] : "";
            // A failed put is only logged, so setHostInfo still runs with whatever keys were
            // already added.
            try {
                deviceInfo.put("imei", imei);
                deviceInfo.put("qimei", qimei);
                deviceInfo.put("guid", guid);
                deviceInfo.put("qua", qua);
                deviceInfo.put("version", versionName);
                deviceInfo.put("channel", channel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The context is cast to Activity, so the activity's context field must hold an
            // Activity.
            this.activity.webView.setHostInfo((Activity) this.activity.context, deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
