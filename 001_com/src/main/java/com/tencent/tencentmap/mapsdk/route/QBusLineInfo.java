/*
 * Holds one bus line's descriptive data: its ids, name, end stations, service times, distance,
 * price, and its node and stop lists. QBusStopInfo holds each stop's name, id and point.
 */
package com.tencent.tencentmap.mapsdk.route;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

import java.util.List;

public class QBusLineInfo {

	public String uid = null;
	public String reverseUid = null;
	public String announcement = null;
	public String name = null;
	public String startStation = null;
	public String endStation = null;
	public String startTime = null;
	public String endTime = null;
	public int distance = 0;
	public int price = 0;
	public List busNodeList = null;
	public List/*<QBusLineInfo.QBusStopInfo>*/ stopList = null;
	
	public static class QBusStopInfo {
		public String stopName = null;
		public String uid = null;
		public GeoPoint point = null;
	}
}
