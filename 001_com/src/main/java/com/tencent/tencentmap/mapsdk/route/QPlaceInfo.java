/*
 * Holds a named place with an address, a coordinate and a flag marking it as a city.
 */
package com.tencent.tencentmap.mapsdk.route;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

public class QPlaceInfo {

	public String name = null;
	public String address = null;
	public GeoPoint point = null;
	public boolean isCity = false;
}
