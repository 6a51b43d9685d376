/*
 * Holds one page of bus search hits, with a total count and a city name.
 */
package com.tencent.tencentmap.mapsdk.search;

import java.util.List;

public class BusResults {
	
	public int totalNum = 0;
	public String cityname = null;
	public List busItemList = null;
}
