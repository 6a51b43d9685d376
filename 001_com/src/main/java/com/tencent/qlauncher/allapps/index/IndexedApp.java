/*
 * Pairs a shortcut with its index initial and defines how the all-apps list sorts. Initials ascend
 * by character value, with '?' first and '#' last; within one initial, the theme, settings and
 * search entries come before other apps. copy gives findShortcuts a separate item whose initial
 * can be changed.
 */
package com.tencent.qlauncher.allapps.index;

import com.tencent.qlauncher.item.AppShortcutInfo;

public final class IndexedApp implements Comparable {
	// items with the same initial keep theme, setting and search entries first
	private int compareToItem(IndexedApp other) {
		// Two pinned items with the same initial compare as equal, so the ordering stays
		// symmetric.
		int cmp = -1;
		if (this.initial == other.initial) {
			if (this.app.uriString != null
					&& (this.app.uriString.equals(
							"qlauncher://launcher_app_theme")
							|| this.app.uriString.equals(
									"qlauncher://launcher_app_setting") || this.app.uriString
								.equals("qlauncher://launcher_widget_search"))) {
				cmp = (other.app.uriString != null
						&& (other.app.uriString.equals("qlauncher://launcher_app_theme")
								|| other.app.uriString.equals("qlauncher://launcher_app_setting")
								|| other.app.uriString.equals("qlauncher://launcher_widget_search")))
						? 0 : -1;
			} else {
				if (other.app.uriString != null
						&& (other.app.uriString
								.equals("qlauncher://launcher_app_theme")
								|| other.app.uriString
										.equals("qlauncher://launcher_app_setting") || other.app.uriString
								.equals("qlauncher://launcher_widget_search"))) {
					cmp = 1;
				} else {
					cmp = 0;
				}
			}
		} else if (this.initial == '#' || other.initial == '?') {
			cmp = 1;
		} else if (this.initial == '?' || other.initial == '#') {
			cmp = -1;
		} else {
			// For example, 'B' against 'D' gives -2, which is reduced to -1.
			final int i = this.initial - other.initial;
			cmp = i > 0 ? 1 : i < 0 ? -1 : 0;
		}
		return cmp;
	}

	public final IndexedApp copy() {
		final IndexedApp result = new IndexedApp();
		result.initial = this.initial;
		// A new AppShortcutInfo is built from the original, so the copy does not hold the same
		// shortcut object.
		result.app = new AppShortcutInfo(this.app);
		return result;
	}

	public char initial;
	/**
	 * headerFlag, pinyin and searchKey are passed on into SectionEntry.
	 */
	public boolean headerFlag;
	public AppShortcutInfo app;
	public String pinyin = "";
	public String searchKey = "";

	@Override
	public final int compareTo(Object other) {
		// Comparing with anything other than an IndexedApp throws ClassCastException.
		return compareToItem((IndexedApp) other);
	}
}
