/*
 * Gathers device and app identifiers on a background thread and hands them to the first WebView's
 * page as host info. It builds one JSON object from guid, qua, qimei, imei, the app's versionName
 * and a channel taken from qua. There is no post-execute step, so setHostInfo itself is called off
 * the main thread.
 */
package com.tencent.tms.search.ui;

import android.text.TextUtils;

import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.search.info.SearchWupManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports search information to JavaScript.
 */
final class StatsReportTask extends AsyncTaskCompat
{
    final SearchWebviewFrame frame;

    StatsReportTask(SearchWebviewFrame searchWebviewFrame)
    {
        this.frame = searchWebviewFrame;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return reportStats((Void[]) params);
    }

    private Void reportStats(Void... params)
    {
        try
        {
            final SearchWupManager wupMgr = SearchWupManager.getManager();
            String guid = wupMgr.getGuidHex();
            String qua = wupMgr.getQua(frame.context);
            String qimei = UserStatAction.getQimei(frame.context);
            String version = PackageManagerUtils.getPackageInfo(frame.context, frame.context.getPackageName(), 0).versionName;
            JSONObject jObject = new JSONObject();
            String imei = ImeiProvider.getImei(frame.context);
            String channel = "";
            // The channel is the text after "CHID=" up to the next "&". For example,
            // "X&CHID=10001&Y" gives "10001", and an empty qua leaves the channel as "".
            if (!TextUtils.isEmpty(qua))
            {
                // A qua without "CHID=" makes index 1 go out of range, and the outer catch then
                // skips setHostInfo.
                String[] qualArray = qua.split("CHID=")[1].split("&");
                channel = qualArray[0];
            }
            try
            {
                jObject.put("imei", imei);
                jObject.put("qimei", qimei);
                jObject.put("guid", guid);
                jObject.put("qua", qua);
                jObject.put("version", version);
                jObject.put("channel", channel);
            }
            catch (JSONException e)
            {
                // A JSON error here only stops the remaining puts, and the partly filled object is
                // still sent.
                e.printStackTrace();
            }

            frame.firstWebView.setHostInfo(frame.activity, jObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
