/*
 * Resolves the display title of a launcher folder from an order value. Plain text is returned as
 * is, while a value prefixed with the default package name plus ":string" is looked up in a map
 * built from that package's string resources. The lookup lazily loads the package's Resources
 * through the inherited packageManager and builds titleMap once; both are then cached on the
 * instance. putTitleMapping reads resPackageName, so resolveFolderTitle sets it before the map is
 * built, and every failure path falls back to one fixed title string.
 */
package com.tencent.qlauncher.order.model.brand;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qlauncher.order.model.OrderConfigItem;
import com.tencent.qlauncher.order.util.DebugUtils;

import java.util.HashMap;

public class YulongConfigItem extends OrderConfigItem{


	/**
	 * Example: with defaultValue "p", an orderValue of "Games" returns "Games", while "p:string/x"
	 * goes to the resource lookup. A null or empty argument on either side yields the fallback
	 * title.
	 */
	@Override
	protected final String resolveFolderTitle(String defaultValue, String orderValue) {
		if (TextUtils.isEmpty(orderValue)
				|| TextUtils.isEmpty(defaultValue)) {
			return "文件夹";
		}
		if (!orderValue.startsWith(defaultValue
				+ ":string")) {
			return orderValue;
		} else {
			// This must be set before initTitleMap runs, because identifiers are resolved against
			// this package.
			resPackageName = defaultValue;
			if (resources == null) {
				try {
					resources = packageManager
							.getResourcesForApplication(defaultValue);
				} catch (PackageManager.NameNotFoundException e) {
					DebugUtils.logError(TAG, Log.getStackTraceString(e));
					return "文件夹";
				}
			}
			if (resources == null) {
				return "文件夹";
			}
			// The map is built only on the first resource lookup, and later calls reuse it.
			if (titleMap == null) {
				initTitleMap();
			}
			try {
				// The map's keys are the text of each title_* resource, so the lookup hits only
				// when orderValue equals one of those texts; a miss gives the fallback title.
				if (!TextUtils.isEmpty(orderValue)
						&& !TextUtils.isEmpty((String) titleMap
								.get(orderValue))) {
					return (String) titleMap.get(orderValue);
				}
			} catch (Exception e) {
			}
			return "文件夹";
		}
	}

	/**
	 * Pairs each title_* resource text with its display_* counterpart. Pairs whose title resource
	 * is absent are skipped, and two titles may share one display value, as the two wallpaper
	 * entries do.
	 */
	private void initTitleMap() {
		titleMap = new HashMap();
		putTitleMapping("title_system_folder", "display_system_folder");
		putTitleMapping("title_game_folder", "display_game_folder");
		putTitleMapping("title_security_folder", "display_security_folder");
		putTitleMapping("title_social_folder", "display_socical_folder");

		putTitleMapping("title_audio_folder", "display_audio_folder");
		putTitleMapping("title_news_folder", "display_news_folder");
		putTitleMapping("title_life_folder", "display_life_folder");
		putTitleMapping("title_navigation_folder", "display_navigation_folder");
		putTitleMapping("title_shopping_folder", "display_shopping_folder");
		putTitleMapping("title_photography_folder",
				"display_photography_folder");
		putTitleMapping("title_sport_folder", "display_sport_folder");
		putTitleMapping("title_education_folder", "display_education_folder");
		putTitleMapping("title_wallpaper_folder", "display_wallpaper_folder");
		putTitleMapping("title_finance_folder", "display_finance_folder");
		putTitleMapping("title_business_folder", "display_business_folder");
		putTitleMapping("title_children_folder", "display_children_folder");
		putTitleMapping("title_internet_folder", "display_internet_folder");
		putTitleMapping("title_other_folder", "display_other_folder");
		putTitleMapping("title_other_app_folder", "display_other_app_folder");
		putTitleMapping("title_normal_folder", "folder_name");
		putTitleMapping("title_system_app_folder", "display_system_app_folder");
		putTitleMapping("title_socical_chat_folder",
				"display_socical_chat_folder");
		putTitleMapping("title_tool_folder", "display_tool_folder");
		putTitleMapping("title_photo_movie_music_folder",
				"display_photo_movie_music_folder");
		putTitleMapping("title_health_life_folder", "display_health_life_folder");
		putTitleMapping("title_travel_map_folder", "display_travel_map_folder");
		putTitleMapping("title_shoping_folder", "display_shoping_folder");
		putTitleMapping("title_recreation_folder", "display_recreation_folder");
		putTitleMapping("title_child_folder", "display_child_folder");
		putTitleMapping("title_finance_money_folder", "display_finance_money_folder");
		putTitleMapping("title_wallpaper_tools", "display_wallpaper_folder");
	}

	private void putTitleMapping(String keyResourceName,
			String valueResourceName) {
		String key;
		String value;
		int id = resources.getIdentifier(keyResourceName,
				"string", resPackageName);
		// getIdentifier returns 0 when the resource does not exist, so only titles that are found
		// get an entry.
		if (id > 0) {
			try {
				key = resources.getString(id);
			} catch (Exception e) {
				return;
			}
			int valueId = resources.getIdentifier(valueResourceName,
					"string", resPackageName);
			// A missing display resource still keeps the entry, mapped to the fallback title. If
			// two title resources have the same text, the later put wins.
			if (valueId <= 0) {
				value = "文件夹";
			} else {
				try {
					value = resources.getString(valueId);
				} catch (Exception e) {
					value = "文件夹";
				}
			}
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				titleMap.put(key, value);
			}
		}
	}

	private HashMap titleMap;
	private String resPackageName;

	public YulongConfigItem(Context context) {
		super(context);
	}
}
