/*
 * Stores and reads search settings in one shared preference file, with typed save and load helpers
 * for any key plus fixed keys for a red-dot flag and an apps-update flag. Each write opens an
 * editor and commits it before returning. Reading a value through loadSearchEngine also logs it
 * and, for the engine URL key, reports a statistics event chosen by where the current search was
 * opened from.
 */
package com.tencent.tms.search.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.stat.StatisticsManager;

import qrom.component.log.QRomLog;

public final class SearchPrefUtils {
	private static SharedPreferences getPrefs(Context context) {
		// All helpers here share this one preference file, opened with Context.MODE_MULTI_PROCESS,
		// so other processes of the app can read the values written here.
		return context.getSharedPreferences("tms_search_pref", Context.MODE_MULTI_PROCESS);
	}
	
	public static void hideYiyaRedDot(Context context, boolean hide) {
		SharedPreferences sharedPreferences = getPrefs(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("KET_YIYA_RED_DOT_SHOW", false);
		// commit() writes synchronously and returns once the value is stored, so a read straight
		// afterwards sees the new value; every setter in this class does the same.
		editor.commit();
	}
	
	/**
	 * Defaults to true when the key has never been written, so the dot counts as shown until
	 * hideYiyaRedDot has run.
	 */
	public static boolean isYiyaRedDotShown(Context context) {
		SharedPreferences sharedPreferences = getPrefs(context);
		boolean isShowed = sharedPreferences.getBoolean("KET_YIYA_RED_DOT_SHOW", true);
		return isShowed;
	}
	
	public static boolean isAppsNeedUpdate(Context context) {
		// A key that was never written reads as false.
		return getPrefs(context).getBoolean("KEY_APPS_ISNEEDUPATE", false);
	}

	public static void setAppsNeedUpdate(Context context, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("KEY_APPS_ISNEEDUPATE", value);
		editor.commit();
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns the stored string, or defaultValue when absent. The statistics report runs on every
	 * call with the engine URL key, so each call is counted.
	 */
	public static String loadSearchEngine(Context context, String key, String defaultValue) {
		String str = getPrefs(context).getString(key, defaultValue);
		QRomLog.d("PVTest", "searchEngine : " + str);
		statQVReport(context, key, str);
		return str;
	}

	public static void saveInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPrefs(context).getInt(key, defaultValue);
	}

	public static void saveLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getPrefs(context).getLong(key, 0L);
	}

	/**
	 * Only the "KEY_SEARCH_ENGINE_URL" key reports anything. The title held by
	 * SearchProgressManager names the entry point, and each known one maps to its own counter:
	 * "from_gesture" reports the 112 counter, and both widget titles share the 69 counter.
	 */
	private static void statQVReport(Context context, String key, String value) {
		if (key.equals("KEY_SEARCH_ENGINE_URL")) {
			String str = SearchProgressManager.getInstance().getTitle();
			
			QRomLog.d("SearchMainActivity", "statQVReport > from : " + str);
			
			// TextUtils.equals accepts a null title, so an unset title compares unequal to every
			// branch and reaches the final else with the 103 counter.
			if ((TextUtils.equals(str, "from_widget"))
					|| (TextUtils.equals(str, "from_widget_searchicon"))) {
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_69");
			}
			else if (TextUtils.equals(str, "from_allapp")) {
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_98");
			}
			else if (TextUtils.equals(str, "from_notify")) {
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_101");
			}
			else if (TextUtils.equals(str, "from_gesture")) {
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_112");
			}
			else if (TextUtils.equals(str, "from_find")) {
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_137");
			}
			else if (TextUtils.equals(str, "from_touchtool")) {
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_138");
			}
			else if (TextUtils.equals(str, "from_folder_tool_shortcut")) {
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_142");
			}
			else {
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_103");
			}
		}
	}
}
