/*
 * Handles a tap on a suggested app's download control. It always logs the tap. When the item's
 * installState is 0, it also records history through the adapter, starts the download through the
 * SearchDownloadManager singleton and reports statistics.
 */
package com.tencent.tms.search.ui.utils;

import android.view.View;

import com.tencent.tms.search.main.SearchDownloadManager;
import com.tencent.tms.search.model.AppItem;
import com.tencent.tms.search.model.SmartItem;
import com.tencent.tms.search.stat.StatisticsManager;

import qrom.component.log.QRomLog;

final class DownloadClickListener implements View.OnClickListener {
    final SoftFuzzyItem$SoftFuzzyAdapter adapter;
    final SmartItem item;

    DownloadClickListener(SoftFuzzyItem$SoftFuzzyAdapter softFuzzyAdapter, SmartItem smartItem) {
        this.adapter = softFuzzyAdapter;
        this.item = smartItem;
    }

    @Override
    public final void onClick(View view) {
        QRomLog.d("SearchSuggestionsFrame", "onClickDownload : " + this.item.name);
        AppItem appItem = (AppItem) this.item;
        if (appItem.installState == 0) {
            // The history key joins package, version code and channel with '#'. For example,
            // package a.b, version 12 and channel c give a.b#12#c.
            String str = appItem.packageName + "#" + appItem.versionCode + "#" + appItem.channel;
            this.adapter.saveHistory(3, appItem.name, str);
            appItem.rating = 0;
            SearchDownloadManager.getInstance().startDownload(appItem);
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_46");
            StatisticsManager.reportKeyValue("SEARCH_WIFI_RECORD_120", appItem.packageName);
        }
    }
}
