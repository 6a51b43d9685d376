/*
 * Holds a place's name, address and coordinate; name and address default to non-null strings,
 * while point starts null.
 */
package com.tencent.tencentmap.mapsdk.route;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

public class QPlaceMark {

	public String name = "";
	public String address = "";
	public GeoPoint point;
}
