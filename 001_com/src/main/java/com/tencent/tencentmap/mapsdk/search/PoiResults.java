/*
 * Holds one page of POI results. The fields have package access, so only code in this package
 * fills them and other code reads them through the getters.
 */
package com.tencent.tencentmap.mapsdk.search;

import java.util.List;

public class PoiResults {

	int totalPoiCount = 0;
	int currentPageNum = 0;
	/**
	 * 当前页的poi结果对象
	 */
	List currentPagePoiItems = null;

	public int getCurrentPageNum() {
		return currentPageNum;
	}

	public int getTotalPoiCount() {
		return totalPoiCount;
	}

	public List getCurrentPagePoiItems() {
		return currentPagePoiItems;
	}
}
