/*
 * Records one widget search keyword: WidgetKeywordManager.addKeyword creates this task, and
 * doInBackground inserts a row holding the keyword and the current time into the widget keyword
 * history table, using the content resolver of the manager's application context.
 */
package com.tencent.tms.search.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import qrom.component.log.QRomLog;

final class AddKeywordTask extends AsyncTaskCompat {
	final String keyword;

	final WidgetKeywordManager manager;

	AddKeywordTask(WidgetKeywordManager manager, String keyword) {
		this.manager = manager;
		this.keyword = keyword;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return saveKeyword((Void[]) params);
	}

	private Void saveKeyword(Void... input) {
		QRomLog.d("WidgetKeywordSearchHistoryManager", "add history keyword : " + keyword);
		ContentResolver contentResolver = manager.context.getContentResolver();

		ContentValues values = new ContentValues();

		values.put("keyword", keyword);
		values.put("time", System.currentTimeMillis());

		// The provider returns null when no row was stored, so the id is parsed only from a
		// non-null Uri.
		Uri uri = contentResolver.insert(WidgetKeywordManager.getWidgetUri(), values);
		if (uri != null) {
			ContentUris.parseId(uri);
		}
		return null;
	}
}
