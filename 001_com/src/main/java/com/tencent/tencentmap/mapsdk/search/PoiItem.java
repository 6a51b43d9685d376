package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

import java.util.List;

/**
 * poi搜索返回的POI信息
 *
 */
public class PoiItem {

	/**
	 * Text fields default to empty strings, not null; point and area start null.
	 */
	public String uid = "";// poi的唯一id
	public int poitype = 0;// poi类型
	public String name = "";// poi名称
	public String address = "";// 地址信息
	public String phone = "";// 电话
	public String classes = "";
	public String pInfo = "";// 其他信息
	public GeoPoint point = null;// tmapp坐标点
	public List/*<GeoPoint>*/ area = null;// poi的区域信息
}
