/*
 * Holds one bus search hit: id, name, start and end points, address, station count, POI type and
 * coordinate.
 */
package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

/**
 * 公交搜索返回的公交信息
 *
 */
public class BusItem {
	
	public String uid = null;
	public String name = null;
	public String from = null;
	public String to = null;
	public String addr = null;
	public int stationnum = 0;
	public int poitype = 0;
	public GeoPoint point = null;
}
