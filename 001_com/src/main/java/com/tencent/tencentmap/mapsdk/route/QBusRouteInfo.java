/*
 * Holds one bus route option: total time, distance, type, and its segment and node lists.
 */
package com.tencent.tencentmap.mapsdk.route;

import java.util.List;

public class QBusRouteInfo {

	public int time = 0;
	public int distance = 0;
	public int routeType = 0;
	public List/*<QBusRouteSegment>*/ routeSegmentList = null;
	public List routeNodeList = null;
}
