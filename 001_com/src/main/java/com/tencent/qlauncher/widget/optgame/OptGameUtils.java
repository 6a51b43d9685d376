/*
 * Builds file paths for the game widget: bundled assets under "gamewidget", and cached images
 * under the widget manager's icon directory. It also reads and writes single values in the private
 * "opt_game_pref" preferences file.
 */
package com.tencent.qlauncher.widget.optgame;

import android.content.Context;

import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;

import java.io.File;

public final class OptGameUtils {
	
	public static String getWidgetPath(String fileName) {
		return "gamewidget" + File.separator + fileName;
	}

	public static String getCachePath(String fileName) {
		// The result is only as valid as OptGameWidgetManager's icon directory at call time, and
		// the same file name always maps to the same path, so it can serve as a cache key.
		return OptGameWidgetManager.getInstance().getIconDir() + File.separator + fileName;
	}
	
	public static String getPrefString(Context context, String key) {
		// A missing key returns "", so callers cannot tell an absent entry from a stored empty
		// string; the long and boolean getters default to 0 and false in the same way.
		return context.getSharedPreferences("opt_game_pref", Context.MODE_PRIVATE).getString(key, "");
	}
	
	public static void putPrefString(Context context, String key, String value) {
		 // apply() updates the in-memory preferences at once and writes to disk in the background,
		 // so an immediate read through getPrefString already sees the new value.
		 context.getSharedPreferences("opt_game_pref", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
	
	public static long getPrefLong(Context context, String key) {
		return context.getSharedPreferences("opt_game_pref", Context.MODE_PRIVATE).getLong(key, 0);
	}
	
	 
	public static void putPrefLong(Context context, String key, long value) {
		 context.getSharedPreferences("opt_game_pref", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
	}
	
	public static boolean getPrefBoolean(Context context, String key) {
		return context.getSharedPreferences("opt_game_pref", Context.MODE_PRIVATE).getBoolean(key, false);
	}
	
	public static void putPrefBoolean(Context context, String key, boolean value) {
		 context.getSharedPreferences("opt_game_pref", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}	
}
