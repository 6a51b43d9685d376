/*
 * Holds a forward geocoding match: city, district, name, coordinate and province.
 */
package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

public class GeocoderResult {

	public String city = null;
	public String district = null;
	public String name = null;
	public GeoPoint point = null;
	public String province = null;
}
