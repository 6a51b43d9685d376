/*
 * Entry point for bus and driving route queries. Each instance creates its own engine and loads
 * map resources from the given context. It passes searches on to that engine unchanged. The bus
 * and driving policies are kept as fields on that engine, so a value set here stays in place for
 * every later search through the same instance.
 */
package com.tencent.tencentmap.mapsdk.route;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.map.MapResources;

public class RouteSearch {
	
	private RouteSearchEngine engine = null;
	
	public static final int KQBUS_ROUTE_POLICY_SHORTCUT = 0;
	public static final int KQBUS_ROUTE_POLICY_LESSTRANSFER = 1;
	public static final int KQBUS_ROUTE_POLICY_LESSWALK = 2;
	public static final int KQBUS_ROUTE_POLICY_NOSUBWAY = 3;
	
	public static final int KQDRIVING_ROUTE_POLICY_SHORTCUT = 0;
	public static final int KQDRIVING_ROUTE_POLICY_SHORTDISTANCE = 1;
	public static final int KQDRIVING_ROUTE_POLICY_NOSUBWAY = 2;
	
	// 构型函数
	public RouteSearch(Context context) {
		
		// engine is always null at this point, because the field initializer runs before the
		// constructor body, so every RouteSearch builds a new engine.
		if (engine == null) {
			engine = new RouteSearchEngine();
		}
		
		// Resources are prepared and then loaded again for each new instance, even if another
		// search object has already done so.
		MapResources.prepare(context);
		MapResources.load(context);
		
	}
	
	public QRouteSearchResult searchBusRoute(String city, QPlaceInfo from,
			QPlaceInfo to) {

		return engine.searchBus(city, from, to);
	}

	public QRouteSearchResult searchDriveRoute(String fromCity, QPlaceInfo from,
			String toCity, QPlaceInfo to) {
		
		return engine.searchDrive(fromCity, from, toCity, to);
	}
	
	public int getBusRoutePolicy() {
		return engine.busRoutePolicy;
	}

	/**
	 * Stores the value as given; nothing limits it to the KQBUS_ROUTE_POLICY constants 0 to 3.
	 */
	public void setBusRoutePolicy(int busRoutePlicy) {
		engine.busRoutePolicy = busRoutePlicy;
	}

	public int getDrivingRoutePolicy() {
		return engine.drivingRoutePolicy;
	}

	public void setDrivingRoutePolicy(int drivingRoutePlicy) {
		engine.drivingRoutePolicy = drivingRoutePlicy;
	}
}
