/*
 * In doInBackground, reads SearchHotNetManager's cached hot web entries and sends each entry's web
 * ID to StatisticsManager under key SEARCH_WIFI_RECORD_128, logging each one. The method always
 * returns null.
 */
package com.tencent.tms.search.ui;

import TIRI.HotWebInfo;

import android.text.TextUtils;

import java.util.ArrayList;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.search.main.SearchHotNetManager;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;

final class HotNetReportTask extends AsyncTaskCompat {
	final SearchHotNetViews views;

	HotNetReportTask(SearchHotNetViews views){
		this.views = views;
	}
		
	@Override
	protected final Object doInBackground(Object[] arrayOfParams) {
		return reportHotNetShow((Void[]) arrayOfParams);
	}

	private static Void reportHotNetShow(Void... params) {
		ArrayList<HotWebInfo> list  = SearchHotNetManager.getInstance().getCachedList();
		int count = list.size();

		for (int i = 0; i < count; i++) {
			// Appending "" turns the ID into its string form, so the empty check only skips an ID
			// whose string form is empty.
			String spkg = list.get(i).getIWebID() + "";
			if (!TextUtils.isEmpty(spkg)) {
				StatisticsManager.reportKeyValue(
						"SEARCH_WIFI_RECORD_128", spkg);
				SearchLog.debug("SearchHotNetViews", "reportHotNetShow spkg="
						+ spkg);
			}
		}
		
		return null;
	}
}
