/*
 * Collects the identity headers for the search page on a background thread, then loads the frame's
 * loadedUrl into pendingWebView with them on the UI thread. guid, qua, qimei and imei are added
 * only when non-empty. In mode 2 it also sets up the folder JS proxy with the package named in the
 * URL.
 */
package com.tencent.tms.search.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.search.info.SearchWupManager;
import com.tencent.tms.search.jsbridge.FolderRequest;
import com.tencent.tms.search.jsbridge.OptMsgJsProxy;
import com.tencent.tms.search.util.SearchUtils;

import java.util.HashMap;

import qrom.component.log.QRomLog;

/**
 * Asynchronously fetches WUP/WebView parameters.
 */
final class SearchParamsTask extends AsyncTaskCompat
{
    final SearchWebviewFrame frame;

    SearchParamsTask(SearchWebviewFrame frame)
    {
        this.frame = frame;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fetchParams((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        applyParams((Void) result);
    }

    private Void fetchParams(Void... params)
    {
        try
        {
            final SearchWupManager wupMgr = SearchWupManager.getManager();
            // A fresh map replaces the headers of any earlier run. applyParams checks this field,
            // so a failure before this line leaves no new headers to load with.
            frame.extraHeaders = new HashMap<String, String>();
            String guid = wupMgr.getGuidHex();
            String qua = wupMgr.getQua(frame.context);
            String qimei = UserStatAction.getQimei(frame.context);
            String imei = ImeiProvider.getImei(frame.context);
            if (!TextUtils.isEmpty(guid))
            {
                frame.extraHeaders.put("guid", guid);
            }
            if (!TextUtils.isEmpty(qua))
            {
                frame.extraHeaders.put("qua", qua);
            }
            if (!TextUtils.isEmpty(qimei))
            {
                frame.extraHeaders.put("qimei", qimei);
            }
            if (!TextUtils.isEmpty(imei))
            {
                frame.extraHeaders.put("imei", imei);
            }

            QRomLog.d(SearchWebviewFrame.TAG, "open url : " + frame.currentUrl + ", guid : " + guid + ", qua : " + qua + ", qimei : " + qimei);

            // Folder mode. The package name is what is left of loadedUrl after removing the fixed
            // folder prefix; for example, "…package=com.example.app" gives "com.example.app".
            if (2 == frame.webViewMode)
            {
                FolderRequest request = new FolderRequest();
                if (!TextUtils.isEmpty(frame.loadedUrl))
                {
                    // replace removes the prefix wherever it occurs. A URL without it is used
                    // whole as the package name.
                    String pkgName = frame.loadedUrl.replace("http://folder.example/index?source=3&package=", "");
                    request.setPackageName(pkgName);
                    request.setTitle(SearchUtils.getAppLabel(frame.context, pkgName));
                    // The context is cast to Activity, so the frame must have been built with one
                    // for folder mode.
                    OptMsgJsProxy.getInstance(frame.context).init(frame.pendingWebView, (Activity) frame.context, request,
                            frame.extraHeaders);
                }

            }
        }
        catch (Exception e)
        {
            // A failure anywhere above is only printed, and the load in applyParams may still run
            // with whatever headers were gathered.
            e.printStackTrace();
        }

        return null;
    }

    private void applyParams(Void result)
    {
        try
        {
            // Loads only when headers exist, loadedUrl is non-empty and the pending WebView is
            // set; otherwise nothing is loaded.
            if (null != frame.extraHeaders && !TextUtils.isEmpty(frame.loadedUrl) && null != frame.pendingWebView)
            {
                frame.loadUrl(frame.pendingWebView, frame.loadedUrl, frame.extraHeaders);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
