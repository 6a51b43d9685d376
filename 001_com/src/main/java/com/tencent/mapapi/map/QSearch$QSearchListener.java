/*
 * Callbacks through which QSearch and its response parser deliver each search's outcome. Every
 * method gets a status code and a result that is null unless the status is 0.
 */
package com.tencent.mapapi.map;

import com.tencent.mapapi.poi.QGeocoderInfo;
import com.tencent.mapapi.poi.QPlaceMark;
import com.tencent.mapapi.poi.QPoiResult;
import com.tencent.mapapi.route.QBusLineInfo;
import com.tencent.mapapi.route.QRouteSearchResult;

import java.util.List;

public interface QSearch$QSearchListener {

	/**
	 * QSearch sends 1, 3 and 5 itself before any request. 2 covers both query-encoding failures
	 * and unparsable replies. Other non-zero codes reach the listener as task status forwarded by
	 * the parser.
	 */
	public static final int KQRESULT_OK = 0;
	public static final int KQRESULT_NET_ERROR = 1;
	public static final int KQRESULT_DATA_ERROR = 2;
	public static final int KQRESULT_PARAM_ERROR = 3;
	public static final int KQRESULT_NOT_FOUND = 4;
	public static final int KQRESULT_APPKEY_ERROR = 5;

	public abstract void onGetSmartTrips(int status, List trips);

	public abstract void onGetPoiSearch(int status, QPoiResult result);

	public abstract void onGetRouteSearchResult(int status, QRouteSearchResult result);

	public abstract void onGetBusLineSearch(int status, QBusLineInfo busLine);

	public abstract void onGetReverseGeocoder(int status, QPlaceMark placeMark);

	public abstract void onGetGeocoder(int status, QGeocoderInfo geocoderInfo);

}
