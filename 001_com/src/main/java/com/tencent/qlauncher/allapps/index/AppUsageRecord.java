/*
 * Holds one launch target and how it was used, as kept by the usage store; AppSectionIndex
 * identifies type 0 records by packageName and className and type 7 records by uri.
 */
package com.tencent.qlauncher.allapps.index;

public final class AppUsageRecord {
	public long rowId;
	public long lastUsed;
	public String packageName;
	public String className;
	public String uri;
	public long useCount;
	public String label;
	public String iconName;
	public int page;
	public int position;
	public String title;
	public int spanX;
	public String extra;
	public int type;
	public boolean hidden;

	public AppUsageRecord() {
		// -1 until the record is matched to a stored row.
		rowId = -1;
		lastUsed = 0;
		packageName = "";
		className = "";
		uri = "";
		useCount = 0;
		label = "";
		iconName = "";
		page = 0;
		position = -1;
		title = "";
		spanX = 1;
		extra = "";
		hidden = false;
	}
}
