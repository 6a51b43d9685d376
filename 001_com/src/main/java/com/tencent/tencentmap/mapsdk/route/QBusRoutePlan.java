/*
 * Pairs a start and end place mark with a list of candidate bus routes.
 */
package com.tencent.tencentmap.mapsdk.route;

import java.util.List;

public class QBusRoutePlan {

	public QPlaceMark start = null;
	public QPlaceMark end = null;
	public List/*<QBusRouteInfo> */ routeList = null;
}
