/*
 * Entry point for online searches. Each public search method validates its arguments, checks the
 * app key and the network, builds a query URL ending with buildCommonParams, and starts a
 * SearchTask tagged with a request code. It returns true only when a task was started; every early
 * failure goes to the listener at once with code 1 (network), 2 (encoding), 3 (parameters) or 5
 * (key). Results arrive later through QSearch$1 and key status through QSearch$2, and both read
 * this object's package fields. Paging and policy settings are read when a request is built, so
 * set them before calling a search.
 */
package com.tencent.mapapi.map;

import android.content.Context;
import android.graphics.Point;

import com.tencent.mapapi.common.CityLookup;
import com.tencent.mapapi.common.MapUtil;
import com.tencent.mapapi.common.QueryEncoder;
import com.tencent.mapapi.common.SearchTask;
import com.tencent.mapapi.common.SearchTask$Listener;
import com.tencent.mapapi.route.QPlaceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class QSearch
{
	/**
	 * Set in both constructors and nulled by clear; while it is null, getCityNameByPos returns
	 * null.
	 */
	private CityLookup searchHelper;
	private Context context;
	MapView mapView;
	private String appKey;
	/**
	 * Starts as TRYING and is moved to SUCCESS or FAIL only by QSearch$2.onKeyResult; without a
	 * MapView, only FAIL blocks searches.
	 */
	KeyState keyState;
	/**
	 * Sent as rn and pn in POI and nearby queries; defaults are 10 results and page 0.
	 */
	private int poiPageCapacity;
	private int poiPage;
	/**
	 * Policy codes from the KQBUS_ and KQDRIVING_ constants; any other value makes route searches
	 * fail with status 3.
	 */
	private int busRoutePolicy;
	private int drivingRoutePolicy;
	/**
	 * Shared by every task this instance starts.
	 */
	SearchTask$Listener taskListener;
	private SearchCallback keyCallback;
	QSearch$QSearchListener listener;

	public static final int KQBUS_ROUTE_POLICY_SHORTCUT = 0;
	public static final int KQBUS_ROUTE_POLICY_LESSTRANSFER = 1;
	public static final int KQBUS_ROUTE_POLICY_LESSWALK = 2;
	public static final int KQBUS_ROUTE_POLICY_NOSUBWAY = 3;
	public static final int KQDRIVING_ROUTE_POLICY_SHORTCUT = 0;
	public static final int KQDRIVING_ROUTE_POLICY_SHORTDISTANCE = 1;
	public static final int KQDRIVING_ROUTE_POLICY_NOSUBWAY = 2;

	/**
	 * Key-only mode: there is no MapView, so key checks use keyState and the appKey given here.
	 */
	public QSearch(Context context, String appKey, QSearch$QSearchListener listener) {
		super();
		this.searchHelper = null;
		this.context = null;
		this.mapView = null;
		this.appKey = "";
		this.keyState = KeyState.TRYING;
		this.poiPageCapacity = 10;
		this.poiPage = 0;
		this.busRoutePolicy = 0;
		this.drivingRoutePolicy = 0;
		this.taskListener = new QSearch$1(this);
		this.keyCallback = new QSearch$2(this);
		this.listener = listener;
		this.appKey = appKey;
		this.searchHelper = new CityLookup();
		this.initialize(context);
	}

	/**
	 * MapView mode: the key and its availability come from the MapView, which must be non-null
	 * because its context is read at once.
	 */
	public QSearch(MapView mapView, QSearch$QSearchListener listener) {
		super();
		this.searchHelper = null;
		this.context = null;
		this.mapView = null;
		this.appKey = "";
		this.keyState = KeyState.TRYING;
		this.poiPageCapacity = 10;
		this.poiPage = 0;
		this.busRoutePolicy = 0;
		this.drivingRoutePolicy = 0;
		this.taskListener = new QSearch$1(this);
		this.keyCallback = new QSearch$2(this);
		this.listener = listener;
		this.mapView = mapView;
		this.searchHelper = new CityLookup();
		this.initialize(mapView.getContext());
	}

	/**
	 * Releases the city lookup and resets the shared SearchConfig; a second call does nothing.
	 * Afterward getCityNameByPos returns null, so bounds searches fail with status 3.
	 */
	public final void clear() {
		if(this.searchHelper != null) {
			this.searchHelper.release();
			this.searchHelper = null;
			SearchConfig.reset();
			this.context = null;
		}
	}

	/**
	 * SearchConfig's static values are filled only while they are still null, so the first
	 * instance in the process sets them. This instance keeps the application context, while
	 * SearchConfig.setup and the city lookup get the context passed in.
	 */
	private void initialize(Context context) {
		if(SearchConfig.appName == null) {
			SearchConfig.appName = SearchConfig.getAppName(context);
		}

		if(SearchConfig.channelId == null) {
			SearchConfig.channelId = SearchConfig.getChannelId(context);
		}

		if(SearchConfig.deviceId == null) {
			SearchConfig.deviceId = DeviceInfo.getDeviceId(context);
		}

		this.context = context.getApplicationContext();
		SearchConfig.setup(context);
		if(SearchConfig.appName == null) {
			SearchConfig.appName = SearchConfig.getAppName(context);
		}

		this.searchHelper.init(context);
	}

	/**
	 * Builds the suffix every request carries: source, platform, encoded device id, key, version,
	 * network type and app name. A fixed fallback id is used when no device id is available.
	 */
	private String buildCommonParams(String key, String appName, String version) {
		String deviceId = MapUtil.queryDeviceId(this.context);
		return "&from=mobapi&pf=android&di=" + MapUtil.encodeDeviceId(deviceId == null ? "0123456789ABCDEF" : deviceId) + "&ak=" + key + "&ver=" + version + "&nt=" + MapUtil.getNetworkType(this.context) + "&an=" + appName;
	}

	public final int getPoiPageCapacity() {
		return this.poiPageCapacity;
	}

	public final void setPoiPageCapacity(int poiPageCapacity) {
		this.poiPageCapacity = poiPageCapacity;
	}

	public final int getPoiPage() {
		return this.poiPage;
	}

	public final void setPoiPage(int poiPage) {
		this.poiPage = poiPage;
	}

	public final int getBusRoutePolicy() {
		return this.busRoutePolicy;
	}

	public final void setBusRoutePolicy(int busRoutePolicy) {
		this.busRoutePolicy = busRoutePolicy;
	}

	public final int getDrivingRoutePolicy() {
		return this.drivingRoutePolicy;
	}

	public final void setDrivingRoutePolicy(int drivingRoutePolicy) {
		this.drivingRoutePolicy = drivingRoutePolicy;
	}

	/**
	 * Converts the point from millionths to degrees and then to the lookup's city grid. point must
	 * be non-null; after clear the result is null.
	 */
	public final String getCityNameByPos(GeoPoint point) {
		String cityName;
		if(this.searchHelper != null) {
			Point cityPoint = MapUtil.lonLatToCityPoint(point.getLongitudeE6() * 1e-06, point.getLatitudeE6() * 1e-06);
			cityName = this.searchHelper.getCityName(cityPoint.x, cityPoint.y);
		}
		else {
			cityName = null;
		}

		return cityName;
	}

	/**
	 * Checks run in order: empty arguments (3), key (5), encoding (2), network (1). Only then is a
	 * type-5 task started.
	 */
	public final boolean smartTripSearch(String city, String keyword) {
		boolean started = false;
		if(city != null && keyword != null && city.length() != 0 && keyword.length() != 0) {
			if(!this.isKeyAvailable()) {
				this.listener.onGetSmartTrips(5, null);
			}
			else {
				try {
					city = QueryEncoder.encode(city);
					keyword = QueryEncoder.encode(keyword);
				}
				catch(UnsupportedEncodingException e) {
					this.listener.onGetSmartTrips(2, null);
					return started;
				}

				if(!MapUtil.isNetworkAvailable(this.context)) {
					this.listener.onGetSmartTrips(1, null);
				}
				else {
					String url = String.format("%s&c=%s&wd=%s", new Object[]{"http://map.soso.com/?qt=sg&s=2&fm=0&tp=1", city, keyword}) + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
					new SearchTask(5, this.taskListener, this.keyCallback).execute(new String[]{url});
					started = true;
				}
			}

			return started;
		}

		this.listener.onGetSmartTrips(3, null);
		return started;
	}

	/**
	 * Same checks and order as smartTripSearch. The bounds in the query are all zero, which is
	 * what sets it apart from poiSearchInBounds; both use request code 6.
	 */
	public final boolean poiSearch(String city, String keyword) {
		boolean started = false;
		if(city != null && keyword != null && city.length() != 0 && keyword.length() != 0) {
			if(!this.isKeyAvailable()) {
				this.listener.onGetPoiSearch(5, null);
			}
			else {
				try {
					city = QueryEncoder.encode(city);
					keyword = QueryEncoder.encode(keyword);
				}
				catch(UnsupportedEncodingException e) {
					this.listener.onGetPoiSearch(2, null);
					return started;
				}

				if(!MapUtil.isNetworkAvailable(this.context)) {
					this.listener.onGetPoiSearch(1, null);
				}
				else {
					Object[] formatArgs = new Object[9];
					formatArgs[0] = "http://map.soso.com/?qt=mpoi&s=2&fm=1";
					formatArgs[1] = Integer.valueOf(this.poiPageCapacity);
					formatArgs[2] = Integer.valueOf(this.poiPage);
					formatArgs[3] = city;
					formatArgs[4] = keyword;
					formatArgs[5] = Integer.valueOf(0);
					formatArgs[6] = Integer.valueOf(0);
					formatArgs[7] = Integer.valueOf(0);
					formatArgs[8] = Integer.valueOf(0);
					String url = String.format("%s&rn=%d&pn=%d&c=%s&wd=%s&rl=10&b=%d,%d,%d,%d", formatArgs) + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
					new SearchTask(6, this.taskListener, this.keyCallback).execute(new String[]{url});
					started = true;
				}
			}

			return started;
		}

		this.listener.onGetPoiSearch(3, null);
		return started;
	}

	/**
	 * The key is checked before the city, which is taken from the midpoint of the two corners:
	 * latitudes 39900000 and 40000000 give 39950000. If no city is found there, or clear has been
	 * called, the search fails with status 3. Both corners must be non-null.
	 */
	public final boolean poiSearchInBounds(GeoPoint corner, GeoPoint oppositeCorner, String keyword) {
		boolean started = false;
		if(keyword == null) {
			this.listener.onGetPoiSearch(3, null);
		}
		else if(keyword.length() == 0) {
			this.listener.onGetPoiSearch(3, null);
		}
		else if(!this.isKeyAvailable()) {
			this.listener.onGetPoiSearch(5, null);
		}
		else {
			Point cornerPoint = MapUtil.lonLatToMercator(corner.getLongitudeE6() * 1e-06, corner.getLatitudeE6() * 1e-06);
			Point oppositePoint = MapUtil.lonLatToMercator(oppositeCorner.getLongitudeE6() * 1e-06, oppositeCorner.getLatitudeE6() * 1e-06);
			String cityName = this.getCityNameByPos(new GeoPoint((corner.getLatitudeE6() + oppositeCorner.getLatitudeE6()) / 2, (corner.getLongitudeE6() + oppositeCorner.getLongitudeE6()) / 2));
			if(cityName == null) {
				this.listener.onGetPoiSearch(3, null);
			}
			else {
				try {
					cityName = QueryEncoder.encode(cityName);
					keyword = QueryEncoder.encode(keyword);
				}
				catch(UnsupportedEncodingException e) {
					this.listener.onGetPoiSearch(2, null);
					return started;
				}

				if(!MapUtil.isNetworkAvailable(this.context)) {
					this.listener.onGetPoiSearch(1, null);
				}
				else {
					// rl is fixed at 10, and b carries the two Mercator corners in the order the
					// caller gave them.
					String query = "http://map.soso.com/?qt=mpoi&s=2&fm=1&rn=" + this.poiPageCapacity + "&pn=" + this.poiPage + "&c=" + cityName + "&wd=" + keyword + "&rl=" + 10 + "&b=" + cornerPoint.x + "," + cornerPoint.y + "," + oppositePoint.x + "," + oppositePoint.y;
					String url = query + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
					new SearchTask(6, this.taskListener, this.keyCallback).execute(new String[]{url});
					started = true;
				}
			}
		}

		return started;
	}

	/**
	 * Starts a nearby search with request code 11 around center, sending radius as r and the
	 * center as integer Mercator px and py.
	 */
	public final boolean roundSearch(String city, GeoPoint center, int radius, String keyword) {
		boolean started = false;
		if(city != null && center != null && keyword != null && city.length() != 0 && keyword.length() != 0) {
			if(!this.isKeyAvailable()) {
				this.listener.onGetPoiSearch(5, null);
			}
			else {
				try {
					city = QueryEncoder.encode(city);
					keyword = QueryEncoder.encode(keyword);
				}
				catch(UnsupportedEncodingException e) {
					this.listener.onGetPoiSearch(2, null);
					return started;
				}

				if(!MapUtil.isNetworkAvailable(this.context)) {
					this.listener.onGetPoiSearch(1, null);
				}
				else {
					// Spherical Mercator position of the center, in meters
					int mercatorX = (int)(center.getLongitudeE6() * 1e-06 * 111319.49077777778 + 2.0037508E07) - 20037508;
					// Latitude goes through ln(tan((lat+90)·π/360)), is turned back into degrees
					// and multiplied by meters per degree. The offset is added before the int cast
					// and removed after it, so the cast truncates a positive number. At latitude
					// 0, tan(π/4) is 1 and ln 1 is 0, so mercatorY is 0.
					int mercatorY = (int)(Math.log(Math.tan((center.getLatitudeE6() * 1e-06 + 90.0) * 0.008726646259971648)) / 0.017453292519943295 * 111319.49077777778 + 3.0240971E07) - 30240971;
					Object[] formatArgs = new Object[8];
					formatArgs[0] = "http://map.soso.com/?qt=rn&s=2&fm=1&r=2000&st=0";
					formatArgs[1] = Integer.valueOf(radius);
					formatArgs[2] = Integer.valueOf(this.poiPageCapacity);
					formatArgs[3] = Integer.valueOf(this.poiPage);
					formatArgs[4] = city;
					formatArgs[5] = keyword;
					formatArgs[6] = Integer.valueOf(mercatorX);
					formatArgs[7] = Integer.valueOf(mercatorY);
					String url = String.format("%s&r=%d&rn=%d&pn=%d&c=%s&wd=%s&px=%d&py=%d", formatArgs) + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
					new SearchTask(11, this.taskListener, this.keyCallback).execute(new String[]{url});
					started = true;
				}
			}

			return started;
		}

		this.listener.onGetPoiSearch(3, null);
		return started;
	}

	/**
	 * Unlike the POI searches, the network is checked before the key. Start and end are sent as
	 * names, and identical names are rejected with status 3 before any request.
	 */
	public final boolean busRouteSearch(String city, String start, String end) {
		boolean started = false;
		if(city == null || start == null || end == null) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(city.length() == 0 || start.length() == 0 || end.length() == 0) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(start.equals(end)) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(!MapUtil.isNetworkAvailable(this.context)) {
			this.listener.onGetRouteSearchResult(1, null);
		}
		else if(!this.isKeyAvailable()) {
			this.listener.onGetRouteSearchResult(5, null);
		}
		else {
			String policyParam;
			// Policies 0 to 2 set cond to the same number with subways allowed; policy 3 keeps
			// cond 0 but sets nosub to 1.
			switch(this.busRoutePolicy) {
				case 0: {
					policyParam = "&cond=0&nosub=0";
					break;
				}
				case 1: {
					policyParam = "&cond=1&nosub=0";
					break;
				}
				case 2: {
					policyParam = "&cond=2&nosub=0";
					break;
				}
				case 3: {
					policyParam = "&cond=0&nosub=1";
					break;
				}
				default: {
					policyParam = null;
					break;
				}
			}

			if(policyParam == null) {
				this.listener.onGetRouteSearchResult(3, null);
			}
			else {
				try {
					city = QueryEncoder.encode(city);
					start = QueryEncoder.encode(start);
					end = QueryEncoder.encode(end);
				}
				catch(UnsupportedEncodingException e) {
					this.listener.onGetRouteSearchResult(2, null);
					return started;
				}

				String url = String.format("%s%s%s%s%s", new Object[]{"http://map.soso.com/?qt=bus&s=2&fm=1", String.format("&c=%s", new Object[]{city}), String.format("&start=2$$$$$$%s", new Object[]{start}), String.format("&dest=2$$$$$$%s", new Object[]{end}), policyParam}) + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
				new SearchTask(15, this.taskListener, this.keyCallback).execute(new String[]{url});
				started = true;
			}
		}

		return started;
	}

	/**
	 * Both places need a point; the name is optional and is sent empty when null. The pair is
	 * rejected as identical only when the names and both coordinates match exactly, so the same
	 * point with different names is still sent.
	 */
	public final boolean busRouteSearchWithLocation(String city, QPlaceInfo start, QPlaceInfo end) {
		boolean started = false;
		if(city == null || start == null || end == null) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(city.length() == 0) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(start.name == null && start.point == null || (end.name == null && end.point == null)) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(start.point == null || end.point == null) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(start.name != null && end.name != null && start.name.equals(end.name) && start.point != null && end.point != null && start.point.getLongitudeE6() == end.point.getLongitudeE6() && start.point.getLatitudeE6() == end.point.getLatitudeE6()) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(!MapUtil.isNetworkAvailable(this.context)) {
			this.listener.onGetRouteSearchResult(1, null);
		}
		else if(!this.isKeyAvailable()) {
			this.listener.onGetRouteSearchResult(5, null);
		}
		else {
			String policyParam;
			switch(this.busRoutePolicy) {
				case 0: {
					policyParam = "&cond=0&nosub=0";
					break;
				}
				case 1: {
					policyParam = "&cond=1&nosub=0";
					break;
				}
				case 2: {
					policyParam = "&cond=2&nosub=0";
					break;
				}
				case 3: {
					policyParam = "&cond=0&nosub=1";
					break;
				}
				default: {
					policyParam = null;
					break;
				}
			}

			if(policyParam == null) {
				this.listener.onGetRouteSearchResult(3, null);
			}
			else {
				String encodedCity;
				String startName;
				String endName;
				try {
					encodedCity = QueryEncoder.encode(city);
					if(start.name != null) {
						startName = QueryEncoder.encode(start.name);
					}
					else {
						startName = QueryEncoder.encode("");
					}

					if(end.name != null) {
						endName = QueryEncoder.encode(end.name);
					}
					else {
						endName = QueryEncoder.encode("");
					}
				}
				catch(UnsupportedEncodingException e) {
					this.listener.onGetRouteSearchResult(2, null);
					return started;
				}

				String cityParam = String.format("&c=%s", new Object[]{encodedCity});
				// Points are sent as integer Mercator x,y ahead of the name, in the same start and
				// dest fields the name-only search uses.
				Point startPoint = MapUtil.lonLatToMercator(start.point.getLongitudeE6() * 1e-06, start.point.getLatitudeE6() * 1e-06);
				String startParam = String.format("&start=1$$$$%d,%d$$%s", new Object[]{Integer.valueOf(startPoint.x), Integer.valueOf(startPoint.y), startName});
				Point endPoint = MapUtil.lonLatToMercator(end.point.getLongitudeE6() * 1e-06, end.point.getLatitudeE6() * 1e-06);
				String endParam = String.format("&dest=1$$$$%d,%d$$%s", new Object[]{Integer.valueOf(endPoint.x), Integer.valueOf(endPoint.y), endName});
				String url = String.format("%s%s%s%s%s", new Object[]{"http://map.soso.com/?qt=bus&s=2&fm=1", cityParam, startParam, endParam, policyParam}) + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
				new SearchTask(15, this.taskListener, this.keyCallback).execute(new String[]{url});
				started = true;
			}
		}

		return started;
	}

	/**
	 * Start and end each carry their own city; a request is rejected as identical only when both
	 * the city and the place match.
	 */
	public final boolean driveRouteSearch(String startCity, String start, String endCity, String end) {
		boolean started = false;
		if(startCity == null || endCity == null || start == null || end == null) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(startCity.length() == 0 || start.length() == 0 || endCity.length() == 0 || end.length() == 0) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(startCity.equals(endCity) && start.equals(end)) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(!MapUtil.isNetworkAvailable(this.context)) {
			this.listener.onGetRouteSearchResult(1, null);
		}
		else if(!this.isKeyAvailable()) {
			this.listener.onGetRouteSearchResult(5, null);
		}
		else {
			String policyParam;
			// Drive policies map in reverse order: 0 sends cond=3, 1 sends cond=2 and 2 sends
			// cond=1.
			switch(this.drivingRoutePolicy) {
				case 0: {
					policyParam = "&cond=3";
					break;
				}
				case 1: {
					policyParam = "&cond=2";
					break;
				}
				case 2: {
					policyParam = "&cond=1";
					break;
				}
				default: {
					policyParam = null;
					break;
				}
			}

			if(policyParam == null) {
				this.listener.onGetRouteSearchResult(3, null);
			}
			else {
				try {
					startCity = QueryEncoder.encode(startCity);
					start = QueryEncoder.encode(start);
					endCity = QueryEncoder.encode(endCity);
					end = QueryEncoder.encode(end);
				}
				catch(UnsupportedEncodingException e) {
					this.listener.onGetRouteSearchResult(2, null);
					return started;
				}

				String url = String.format("%s%s%s%s", new Object[]{"http://map.soso.com/?qt=nav&s=2&fm=1", String.format("&start=2$$$$$$%s$$$$%s", new Object[]{start, startCity}), String.format("&dest=2$$$$$$%s$$$$%s", new Object[]{end, endCity}), policyParam}) + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
				new SearchTask(44, this.taskListener, this.keyCallback).execute(new String[]{url});
				started = true;
			}
		}

		return started;
	}

	/**
	 * Same validation as busRouteSearchWithLocation, but each end's city is added inside its own
	 * start or dest field after the name.
	 */
	public final boolean driveRouteSearchWithLocation(String startCity, QPlaceInfo start, String endCity, QPlaceInfo end) {
		boolean started = false;
		if(startCity == null || endCity == null || start == null || end == null) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(startCity.length() == 0 || endCity.length() == 0) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(start.name == null && start.point == null || (end.name == null && end.point == null)) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(start.point == null || end.point == null) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(start.name != null && end.name != null && start.name.equals(end.name) && start.point != null && end.point != null && start.point.getLongitudeE6() == end.point.getLongitudeE6() && start.point.getLatitudeE6() == end.point.getLatitudeE6()) {
			this.listener.onGetRouteSearchResult(3, null);
		}
		else if(!MapUtil.isNetworkAvailable(this.context)) {
			this.listener.onGetRouteSearchResult(1, null);
		}
		else if(!this.isKeyAvailable()) {
			this.listener.onGetRouteSearchResult(5, null);
		}
		else {
			String policyParam;
			switch(this.drivingRoutePolicy) {
				case 0: {
					policyParam = "&cond=3";
					break;
				}
				case 1: {
					policyParam = "&cond=2";
					break;
				}
				case 2: {
					policyParam = "&cond=1";
					break;
				}
				default: {
					policyParam = null;
					break;
				}
			}

			if(policyParam == null) {
				this.listener.onGetRouteSearchResult(3, null);
			}
			else {
				String encodedStartCity;
				String startName;
				String encodedEndCity;
				String endName;
				try {
					encodedStartCity = QueryEncoder.encode(startCity);
					if(start.name != null) {
						startName = QueryEncoder.encode(start.name);
					}
					else {
						startName = QueryEncoder.encode("");
					}

					encodedEndCity = QueryEncoder.encode(endCity);
					if(end.name != null) {
						endName = QueryEncoder.encode(end.name);
					}
					else {
						endName = QueryEncoder.encode("");
					}
				}
				catch(UnsupportedEncodingException e) {
					this.listener.onGetRouteSearchResult(2, null);
					return started;
				}

				Point startPoint = MapUtil.lonLatToMercator(start.point.getLongitudeE6() * 1e-06, start.point.getLatitudeE6() * 1e-06);
				String startParam = String.format("&start=1$$$$%d,%d$$%s$$$$%s", new Object[]{Integer.valueOf(startPoint.x), Integer.valueOf(startPoint.y), startName, encodedStartCity});
				Point endPoint = MapUtil.lonLatToMercator(end.point.getLongitudeE6() * 1e-06, end.point.getLatitudeE6() * 1e-06);
				String endParam = String.format("&dest=1$$$$%d,%d$$%s$$$$%s", new Object[]{Integer.valueOf(endPoint.x), Integer.valueOf(endPoint.y), endName, encodedEndCity});
				String url = String.format("%s%s%s%s", new Object[]{"http://map.soso.com/?qt=nav&s=2&fm=1", startParam, endParam, policyParam}) + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
				new SearchTask(44, this.taskListener, this.keyCallback).execute(new String[]{url});
				started = true;
			}
		}

		return started;
	}

	/**
	 * Sends the uid as given, with tp fixed at 3, under request code 16.
	 */
	public final boolean busLineSearch(String uid) {
		boolean started = false;
		if(uid == null) {
			this.listener.onGetBusLineSearch(3, null);
		}
		else if(uid.length() == 0) {
			this.listener.onGetBusLineSearch(3, null);
		}
		else if(!MapUtil.isNetworkAvailable(this.context)) {
			this.listener.onGetBusLineSearch(1, null);
		}
		else if(!this.isKeyAvailable()) {
			this.listener.onGetBusLineSearch(5, null);
		}
		else {
			String url = String.format("%s&uid=%s&tp=%d", new Object[]{"http://map.soso.com/?qt=dt&s=2&fm=1", uid, Integer.valueOf(3)}) + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
			new SearchTask(16, this.taskListener, this.keyCallback).execute(new String[]{url});
			started = true;
		}

		return started;
	}

	/**
	 * Sends degrees by dividing the millionths as doubles: longitude 116397000 becomes px 116.397,
	 * and py carries the latitude the same way.
	 */
	public final boolean reverseGeocode(GeoPoint point) {
		boolean started = false;
		if(point == null) {
			this.listener.onGetReverseGeocoder(3, null);
		}
		else if(!MapUtil.isNetworkAvailable(this.context)) {
			this.listener.onGetReverseGeocoder(1, null);
		}
		else if(!this.isKeyAvailable()) {
			this.listener.onGetReverseGeocoder(5, null);
		}
		else {
			String query = "http://map.soso.com/loc?&s=2&fm=0&npois=1&px=" + point.getLongitudeE6() / 1E06 + "&py=" + point.getLatitudeE6() / 1E06;
			String url = query + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
			new SearchTask(32, this.taskListener, this.keyCallback).execute(new String[]{url});
			started = true;
		}

		return started;
	}

	/**
	 * started begins as true and is set to false in every rejecting branch. The address is
	 * URL-encoded as UTF-8 here rather than through QueryEncoder.
	 */
	public final boolean geocoder(String address) {
		boolean started = true;
		if(address == null) {
			this.listener.onGetGeocoder(3, null);
			started = false;
		}
		else if(address.length() == 0) {
			this.listener.onGetGeocoder(3, null);
			started = false;
		}
		else if(!MapUtil.isNetworkAvailable(this.context)) {
			this.listener.onGetGeocoder(1, null);
			started = false;
		}
		else if(!this.isKeyAvailable()) {
			this.listener.onGetGeocoder(5, null);
			started = false;
		}
		else {
			try {
				address = URLEncoder.encode(address, "utf-8");
			}
			catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String url = String.format("%s%s&reqsrc=androidapi", new Object[]{"http://ugc.map.soso.com/geoc/?addr=", address}) + this.buildCommonParams(this.getAppKey(), SearchConfig.appName, SearchTask.getVersion());
			new SearchTask(45, this.taskListener, this.keyCallback).execute(new String[]{url});
		}

		return started;
	}

	/**
	 * When a MapView is attached, its key is used instead of the constructor's key.
	 */
	final String getAppKey() {
		String key;
		if(this.mapView != null) {
			key = this.mapView.getAppKey();
		}
		else {
			key = this.appKey;
		}

		return key;
	}

	/**
	 * Without a MapView the key counts as available while still TRYING, so searches can start
	 * before any key result arrives.
	 */
	public final boolean isKeyAvailable() {
		boolean available = false;
		if(this.mapView != null) {
			available = this.mapView.isAppKeyAvailable();
		}
		else if(this.keyState != KeyState.FAIL) {
			available = true;
		}

		return available;
	}

}
