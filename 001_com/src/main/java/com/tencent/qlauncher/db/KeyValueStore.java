/*
 * Stores string values under string keys as rows of a content provider's table, each row holding
 * key, data and a time column set to the current milliseconds on every write. putValue first asks
 * containsKey, then updates the existing row or inserts a new one; getValue reads through
 * queryValue.
 */
package com.tencent.qlauncher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class KeyValueStore {

	private static Uri insertValue(Context context, String k, String v) {
		ContentValues values = new ContentValues();
		values.put("key", k);
		values.put("time", System.currentTimeMillis());
		values.put("data", v);
		// Returns the new row's URI from the resolver; putValue discards it.
		return context.getContentResolver().insert(CustomDataProvider.CONTENT_URI, values);
	}

	private static String queryValue(Context context, String key) {
		String data = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CustomDataProvider.CONTENT_URI,
					new String[] { "data" }, "key=?", new String[] { key }, null);
			// If several rows share the key, the loop leaves the last row's data; no matching row
			// or a failed query yields null.
			if (cursor != null)
				while (cursor.moveToNext())
					data = cursor.getString(cursor.getColumnIndex("data"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return data;
	}

	public static void removeValue(Context context, String k) {
		context.getContentResolver().delete(CustomDataProvider.CONTENT_URI, "key=?", new String[] { k });
	}

	private static void updateValue(Context context, String k, String v) {
		ContentValues values = new ContentValues();
		values.put("time", System.currentTimeMillis());
		values.put("data", v);
		context.getContentResolver().update(CustomDataProvider.CONTENT_URI, values, "key=?", new String[] { k });
	}

	private static boolean containsKey(Context context, String k) {
		boolean contains = false;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CustomDataProvider.CONTENT_URI,
					new String[] { "key" }, "key=?", new String[] { k }, null);
			// True when at least one row matches; false also when the query throws.
			if (cursor != null)
				contains = cursor.moveToNext();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return contains;
	}

	public static void putValue(Context context, String k, String v) {
		if (containsKey(context, k))
			updateValue(context, k, v);
		else
			insertValue(context, k, v);
	}

	public static String getValue(Context context, String k) {
		return queryValue(context, k);
	}
}
