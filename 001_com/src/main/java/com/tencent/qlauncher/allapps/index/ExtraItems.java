/*
 * Supplies all-apps entries that are not workspace shortcuts: getExtraItems asks createExtraItem
 * for every ExtraItemType constant and keeps the non-null results.
 */
package com.tencent.qlauncher.allapps.index;

import android.content.Context;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public final class ExtraItems {
	/**
	 * Only SEARCH produces an item, a type 7 search entry with a themed icon; any other constant
	 * yields null and is dropped.
	 */
	private static AppShortcutInfo createExtraItem(Context context, ExtraItemType type) {
		AppShortcutInfo item = null;
		switch (type) {
		case SEARCH:
			item = new AppShortcutInfo();
			item.title = context.getText(R.string.all_apps_extra_item_search_title_text);
			item.uriString = "qlauncher://launcher_widget_search";
			item.itemType = 7;
			item.setThemeIcon(LauncherApp.getInstance().getThemeIconManager().getIcon(item));
			break;
		}
		return item;
	}

	public static List getExtraItems(Context context) {
		List items = new ArrayList();
		ExtraItemType[] types = ExtraItemType.values();
		for (ExtraItemType type : types) {
			AppShortcutInfo item = createExtraItem(context, type);
			if (item != null) {
				items.add(item);
			}
		}
		return items;
	}
}
