/*
 * Holds a bus stop's id, name, POI type and coordinate.
 */
package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

/**
 * 公交站点信息
 *
 */
public class BusStation {

	public String uid = null;
	public String name = null;
	public int poitype;
	public GeoPoint point = null;
}
