/*
 * Holds one app cell of an all-apps row. It is built from an IndexedApp by rebuildIndex or copied
 * from another entry by groupBySection, and both constructors share the app reference.
 */
package com.tencent.qlauncher.allapps.index;

import com.tencent.qlauncher.item.AppShortcutInfo;

public final class SectionEntry {
	public AppShortcutInfo app;
	public boolean firstInSection;
	public String pinyin;
	public String extraKey;

	public SectionEntry(IndexedApp item) {
		app = item.app;
		firstInSection = item.headerFlag;
		pinyin = item.pinyin;
		extraKey = item.searchKey;
	}

	public SectionEntry(SectionEntry copyFrom) {
		app = copyFrom.app;
		firstInSection = copyFrom.firstInSection;
		pinyin = copyFrom.pinyin;
		extraKey = copyFrom.extraKey;
	}

}
