/*
 * Carries one theme's list of HD icons to download, as parallel lists indexed together, plus
 * counters and flags set to fixed defaults by the constructor, with requestId starting at -1.
 */
package com.tencent.qlauncher.hdicons.model;

import java.util.List;

public final class HDIconUpdateBatch {

	public int themeId;
	/**
	 * The size of iconPaths sets the number of tasks; the package, class and version lists are
	 * read at the same index.
	 */
	public List iconPaths;
	public List packageNames;
	public List classNames;
	public List versionCodes;
	public int loadedCount;
	public int failedCount;
	public int skippedCount;
	public int totalCount;
	public boolean forceUpdate;
	public boolean wifiOnly;
	public boolean silent;
	public int startIndex;
	public int endIndex;
	public int retryCount;
	public int requestId;
	public String source;

	public HDIconUpdateBatch() {
		super();
		this.loadedCount = 0;
		this.failedCount = 0;
		this.skippedCount = 0;
		this.totalCount = 0;
		this.forceUpdate = false;
		this.wifiOnly = false;
		this.silent = false;
		this.startIndex = 0;
		this.endIndex = 0;
		this.retryCount = 0;
		this.requestId = -1;
		this.source = "";
	}

}
