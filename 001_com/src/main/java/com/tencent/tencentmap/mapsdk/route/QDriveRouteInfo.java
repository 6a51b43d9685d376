/*
 * Holds one driving route: its end points, time, distance, counts of key places and parkings, and
 * its segment and node lists.
 */
package com.tencent.tencentmap.mapsdk.route;

import java.util.List;

public class QDriveRouteInfo {

	public QPlaceMark start = null;
	public QPlaceMark end = null;
	public int time = 0;
	public int distance = 0;
	public int keyPlaceNum = 0;
	public int parkingNum = 0;
	public List routeSegmentList = null;
	public List routeNodeList = null;
}
