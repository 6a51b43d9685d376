/*
 * Holds reverse geocoding output as untyped POI and address lists. ReGeocoderAddress carries a
 * name, type, point, distance and adcode.
 */
package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

import java.util.List;

/**
 * 反编码结果信息
 *
 */
public class ReGeocoderResult {

	public List poilist = null;
	public List addresslist = null;

	/**
	 * 根据坐标点反向编码返回的地址信息
	 */
	public static class ReGeocoderAddress {
		public String name = null;
		public String type = null;
		public GeoPoint point = null;
		public float dist = 0;
		public String adcode = null;
	}
}
