/*
 * Reads and writes theme ids through the content provider's online-theme-ids URI, using the single
 * "theme_id" column for both the query and the insert.
 */
package com.tencent.qlauncher.theme.bitmap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qlauncher.theme.database.ThemeDBProvider;

import java.util.ArrayList;
import java.util.List;

public final class ThemeDbUtils {
	/**
	 * Returns null, not an empty list, when the context is null, the query gives no cursor, or the
	 * cursor has no rows; once a cursor is obtained it is closed on every path.
	 */
	public static List<Integer> getThemeIds(Context context) {
		List<Integer> themeIds = null;
		if (context == null) {
			return themeIds;
		}
		
		Cursor cursor = null;		
		String[] projection = new String[] { "theme_id" };
		Uri uri = ThemeDBProvider.newOnlineThemeIdsUri;
		cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					themeIds = new ArrayList<Integer>();
					while (cursor.moveToNext()) {
						int themeId = cursor.getInt(cursor.getColumnIndex("theme_id"));
						themeIds.add(themeId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		
		return themeIds;
	}
		
	/**
	 * Gives back the URI the provider returns for the new row, or null when the context is null or
	 * the insert throws.
	 */
	public static Uri addThemeId(Context context, int themeId) {
		if (context == null) {
			return null;
		}
		
		ContentValues values = new ContentValues();
		values.put("theme_id", themeId);
		Uri uri = ThemeDBProvider.newOnlineThemeIdsUri;
		try {
			uri = context.getContentResolver().insert(uri, values);
		} catch(Exception e) {
			return null;
		}
		
		return uri;
	}
}
