/*
 * In doInBackground, reads AppCardManager's cached recommended-app nodes and sends a show report
 * for each one to StatisticsManager under key SEARCH_WIFI_RECORD_117, logging each package name it
 * sends. Nodes with an empty or null package name are skipped.
 */
package com.tencent.tms.search.ui;

import TIRI.RecommendAppNode;

import android.text.TextUtils;

import java.util.ArrayList;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.search.main.AppCardManager;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;

final class AppCardReportTask extends AsyncTaskCompat {
	final SearchNewAppCardViews views;

	AppCardReportTask(SearchNewAppCardViews views){
		this.views = views;
	}
		
	@Override
	protected final Object doInBackground(Object[] arrayOfParams) {
		// The parameters are cast to Void[] and never read, and the result is always null.
		return reportAppShow((Void[]) arrayOfParams);
	}
	
	private static Void reportAppShow(Void... params) {
		ArrayList<RecommendAppNode> list = AppCardManager.getInstance().getCachedNodes();
		int count = list.size();

		for (int i = 0; i < count; i++) {
			String sPkgname = list.get(i).getSPkgName();
			if (!TextUtils.isEmpty(sPkgname)) {
				StatisticsManager.reportKeyValue(
						"SEARCH_WIFI_RECORD_117", sPkgname);
				SearchLog.debug("SearchAppCardViews", "UpdateAppCardUI spkg="
						+ sPkgname);
			}
		}
		
		return null;
	}
}
