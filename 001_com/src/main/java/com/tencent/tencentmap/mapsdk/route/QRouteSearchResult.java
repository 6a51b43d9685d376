/*
 * Carries one route search outcome. routeSearchResultType says which of the bus or drive list or
 * route kinds applies and defaults to KQROUTESEARCHRESULT_NONE (-1); drive, bus and taxi details
 * sit beside it.
 */
package com.tencent.tencentmap.mapsdk.route;

public class QRouteSearchResult {

	public int routeSearchResultType = KQROUTESEARCHRESULT_NONE;
	public static final int KQROUTESEARCHRESULT_NONE = -1;
	public static final int KQROUTESEARCHRESULT_BUSLIST = 0;
	public static final int KQROUTESEARCHRESULT_BUSROUTE = 1;
	public static final int KQROUTESEARCHRESULT_DRIVELIST = 2;
	public static final int KQROUTESEARCHRESULT_DRIVEROUTE = 3;
	/**
	 * Typed as Object, so readers must cast it to the type they expect.
	 */
	public Object routeSearchResult = null;// Choice
	public QDriveRouteInfo driveRouteInfo = null;
	public QBusRoutePlan busRoutePlanInfo = null;
	public QTaxiInfo taxiInfo = null;
}
