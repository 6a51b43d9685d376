/*
 * Keeps one shared instance that queues widget keyword inserts, each addKeyword call starting a
 * new AddKeywordTask that uses this instance's context.
 */
package com.tencent.tms.search.db;

import android.content.Context;
import android.net.Uri;

import com.tencent.tms.search.util.PackageNames;

/**
 * 
 * @Description:搜索框关键词
 *
 */
public class WidgetKeywordManager {
	private static final String authority = PackageNames.packageName + ".db.SearchProvider";
	private static WidgetKeywordManager instance;
	
	static Uri getWidgetUri() {
		Uri uri = null;
		uri = Uri.parse("content://" + authority + "/widget_keyword_search_history");
		return uri;
	}

	/**
	 * The first caller's context is kept in the static instance and later callers' contexts are
	 * ignored; only its application context is stored, so no activity is held.
	 */
	public static WidgetKeywordManager getInstance(Context context) {
		synchronized (WidgetKeywordManager.class) {
			if (instance == null) {
				instance = new WidgetKeywordManager(context);
			}
			return instance;
		}
	}

	Context context;

	private WidgetKeywordManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public final void addKeyword(String keyword) {
		new AddKeywordTask(this, keyword).execute(new Void[0]);
	}
}
