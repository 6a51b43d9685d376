/*
 * Turns each finished search response into result objects and hands them to the owning QSearch's
 * listener, picking a parser by the request code the task was started with. onResult first
 * forwards any non-zero task status unchanged. Otherwise smart-trip, reverse-geocode and geocode
 * replies are parsed straight from text, while POI, route and bus-line replies first go through
 * MapUtil.decodeData. Every parser checks info.error, and most also check info.type. Any exception
 * reports status 2 with a null result, so one missing key or bad number fails the whole reply.
 * Route replies branch again by info.type into bus-plan, drive-route or start/end-choice parsers.
 */
package com.tencent.mapapi.map;

import com.tencent.mapapi.common.MapUtil;
import com.tencent.mapapi.common.MercatorUtil;
import com.tencent.mapapi.common.SearchTask$Listener;
import com.tencent.mapapi.poi.QCityInfo;
import com.tencent.mapapi.poi.QGeocoderInfo;
import com.tencent.mapapi.poi.QPlaceMark;
import com.tencent.mapapi.poi.QPoiInfo;
import com.tencent.mapapi.poi.QPoiResult;
import com.tencent.mapapi.poi.QPoiResult$QPoiData;
import com.tencent.mapapi.route.QBusLineInfo;
import com.tencent.mapapi.route.QBusLineInfo$QBusStopInfo;
import com.tencent.mapapi.route.QBusRouteInfo;
import com.tencent.mapapi.route.QBusRoutePlan;
import com.tencent.mapapi.route.QBusRouteSegment;
import com.tencent.mapapi.route.QDriveRouteInfo;
import com.tencent.mapapi.route.QDriveRouteSegment;
import com.tencent.mapapi.route.QPlaceInfo;
import com.tencent.mapapi.route.QRouteQueryResultChoice;
import com.tencent.mapapi.route.QRouteSearchResult;
import com.tencent.mapapi.route.QTaxiInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only a back-reference to QSearch, whose listener field is read on every callback; QSearch
 * creates one of these in each constructor.
 */
final class QSearch$1 implements SearchTask$Listener {

	final QSearch search;

	QSearch$1(QSearch search) {
		super();
		this.search = search;
	}

	/**
	 * requestType is the code QSearch gave SearchTask: 5 smart trips, 6 and 11 POI searches, 15
	 * and 44 routes, 16 bus line, 32 reverse geocode, 45 geocode; any other code calls no
	 * listener. status must be non-null because it is unboxed before anything else.
	 */
	@Override
	public final void onResult(int requestType, Integer status, byte[] data, String charset) {
		switch(requestType) {
			case 5: {
				// A non-zero task status is forwarded as-is with a null result, so listener codes
				// other than 0 and 2 come from the task or from QSearch's own checks.
				if(status.intValue() != 0) {
					this.search.listener.onGetSmartTrips(status.intValue(), null);
					break;
				}

				try {
					if(data == null || data.length == 0) {
						throw new Exception("data error");
					}

					// Smart-trip replies are plain text in the given charset, without the
					// decodeData step that the POI and route parsers use.
					String text = new String(data, charset);
					JSONObject root = new JSONObject(text);
					JSONObject info = root.getJSONObject("info");
					int error = info.getInt("error");
					int type = info.getInt("type");
					// Both the server error flag and the echoed type must match; a reply for some
					// other request type is treated as a data error.
					if(error != 0 || type != 5) {
						throw new Exception("data error");
					}

					// Only each detail entry's name is kept; an empty detail array still reports
					// status 0 with an empty list.
					JSONArray detail = root.getJSONArray("detail");
					int count = detail.length();
					ArrayList names = new ArrayList();
					for(int index = 0; index < count; ++index) {
						names.add(detail.getJSONObject(index).getString("name"));
					}

					this.search.listener.onGetSmartTrips(0, names);
				}
				catch(Exception e) {
					this.search.listener.onGetSmartTrips(2, null);
				}

				break;
			}
			// Nearby search (11) shares the POI parser with keyword and bounds searches (6); the
			// parser sets poiResultType from the type echoed in the reply, not from requestType.
			case 6: 
			case 11: {
				if(status.intValue() != 0) {
					this.search.listener.onGetPoiSearch(status.intValue(), null);
					break;
				}

				this.parsePoiResult(data, charset);
				break;
			}
			// Bus routes (15) and drive routes (44) share one parser, which branches on the type
			// in the reply rather than on requestType.
			case 15: 
			case 44: {
				if(status.intValue() != 0) {
					this.search.listener.onGetRouteSearchResult(status.intValue(), null);
					break;
				}

				this.parseRouteResult(data, charset);
				break;
			}
			case 16: {
				if(status.intValue() != 0) {
					this.search.listener.onGetBusLineSearch(status.intValue(), null);
					break;
				}

				this.parseBusLine(data, charset);
				break;
			}
			case 32: {
				if(status.intValue() != 0) {
					this.search.listener.onGetReverseGeocoder(status.intValue(), null);
					break;
				}

				try {
					if(data == null || data.length == 0) {
						throw new Exception("data error");
					}

					String text = new String(data, charset);
					JSONObject root = new JSONObject(text);
					JSONObject info = root.getJSONObject("info");
					int error = info.getInt("error");
					int type = info.getInt("type");
					if(error != 0 || type != 32) {
						throw new Exception("data error");
					}

					JSONArray results = root.getJSONObject("detail").getJSONArray("results");
					// An empty results array is reported as status 2, the same as malformed data.
					if(results.length() > 0) {
						// When several results come back, only the last one is used.
						JSONObject place = results.getJSONObject(results.length() - 1);
						double pointX = place.getDouble("pointx");
						double pointY = place.getDouble("pointy");
						QPlaceMark mark = new QPlaceMark();
						mark.address = place.getString("addr");
						mark.name = place.getString("name");
						// pointx is longitude and pointy latitude, both in degrees, while GeoPoint
						// takes latitude first in millionths. For example pointx 116.397 and
						// pointy 39.908 give GeoPoint(39908000, 116397000); the int cast truncates
						// toward zero.
						mark.point = new GeoPoint((int)(pointY * 1E06), (int)(pointX * 1E06));
						this.search.listener.onGetReverseGeocoder(0, mark);
					}
					else {
						this.search.listener.onGetReverseGeocoder(2, null);
					}
				}
				catch(Exception e) {
					this.search.listener.onGetReverseGeocoder(2, null);
				}

				break;
			}
			case 45: {
				if(status.intValue() != 0) {
					this.search.listener.onGetGeocoder(status.intValue(), null);
					break;
				}

				try {
					if(data == null || data.length == 0) {
						throw new Exception("data error");
					}

					String text = new String(data, charset);
					JSONObject root = new JSONObject(text);
					JSONObject info = root.getJSONObject("info");
					int error = info.getInt("error");
					int type = info.getInt("type");
					if(error != 0 || type != 45) {
						throw new Exception("data error");
					}

					// The geocode detail is a single object, not an array; province and city are
					// required, and if either is missing the reply fails with status 2.
					JSONObject detail = root.getJSONObject("detail");
					double pointX = detail.getDouble("pointx");
					double pointY = detail.getDouble("pointy");
					QGeocoderInfo geocoderInfo = new QGeocoderInfo();
					geocoderInfo.point = new GeoPoint((int)(pointY * 1E06), (int)(pointX * 1E06));
					geocoderInfo.province = detail.getString("province");
					geocoderInfo.city = detail.getString("city");
					try {
						geocoderInfo.district = detail.getString("district");
					}
					catch(Exception e) {
						// the district is optional
					}

					this.search.listener.onGetGeocoder(0, geocoderInfo);
				}
				catch(Exception e) {
					this.search.listener.onGetGeocoder(2, null);
				}

				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * Decodes and parses a POI reply, then branches on info.type: 6 and 11 give a paged POI list,
	 * 9 a single area or city hit, and 8 a list of cities with match counts. Any other type gives
	 * status 2. The error flag is checked before the type, so a server error is always status 2.
	 */
	private void parsePoiResult(byte[] data, String charset) {
		try {
			if(data == null || data.length == 0) {
				throw new Exception("data error");
			}

			// POI bodies must pass MapUtil.decodeData first; a null or empty decoded result is a
			// data error.
			byte[] decoded = MapUtil.decodeData(data);
			if(decoded == null || decoded.length == 0) {
				throw new Exception("data error");
			}

			String text = new String(decoded, charset);
			JSONObject root = new JSONObject(text);
			JSONObject info = root.getJSONObject("info");
			int type = info.getInt("type");
			if(info.getInt("error") != 0) {
				throw new Exception("data error");
			}

			if(type != 6 && type != 11) {
				if(type == 9) {
					// Type 9 means the match is a region. The result has poiResultType 2 and holds
					// one QPoiInfo with poiType 4; the area object is used if present, otherwise
					// the city object.
					QPoiResult result = new QPoiResult();
					result.poiResultType = 2;
					QPoiInfo poi = new QPoiInfo();
					poi.poiType = 4;
					result.poiResult = poi;
					JSONObject detail = root.getJSONObject("detail");
					JSONObject area = detail.optJSONObject("area");
					if(area != null) {
						poi.name = area.getString("cname");
						// Coordinates arrive as Mercator values in text. They are parsed as float,
						// truncated to int, shifted by the same two offsets QSearch.roundSearch
						// uses, converted to degrees by MercatorUtil and scaled to millionths.
						int mercatorX = (int)Float.parseFloat(area.getString("pointx"));
						int latitudeE6 = (int)(MercatorUtil.yToLatitude((int)Float.parseFloat(area.getString("pointy")) + 30240971) * 1E06);
						int longitudeE6 = (int)(MercatorUtil.xToLongitude(mercatorX + 20037508) * 1E06);
						poi.point = new GeoPoint(latitudeE6, longitudeE6);
					}
					else {
						// If neither area nor city is present, getJSONObject throws and the whole
						// reply becomes status 2.
						JSONObject city = detail.getJSONObject("city");
						if(city != null) {
							poi.name = city.getString("cname");
							int mercatorX = (int)Float.parseFloat(city.getString("pointx"));
							int latitudeE6 = (int)(MercatorUtil.yToLatitude((int)Float.parseFloat(city.getString("pointy")) + 30240971) * 1E06);
							int longitudeE6 = (int)(MercatorUtil.xToLongitude(mercatorX + 20037508) * 1E06);
							poi.point = new GeoPoint(latitudeE6, longitudeE6);
						}
					}

					this.search.listener.onGetPoiSearch(0, result);
				}
				else if(type == 8) {
					// Type 8 means the keyword matched in several places. Every province is
					// flattened into QCityInfo entries, giving poiResultType 3 with a list as
					// poiResult.
					QPoiResult result = new QPoiResult();
					ArrayList cities = new ArrayList();
					result.poiResultType = 3;
					result.poiResult = cities;
					JSONArray provinces = root.getJSONObject("detail").getJSONArray("result");
					int provinceCount = provinces.length();
					for(int index = 0; index < provinceCount; ++index) {
						JSONObject province = provinces.getJSONObject(index);
						String provinceName = province.getString("cname");
						JSONArray cityArray = province.getJSONArray("cities");
						int cityCount = cityArray.length();
						// A province with no city list becomes one entry that uses the province's
						// own name and count. For example, a province with cnum 12 and no cities
						// yields one entry whose cityName equals provinceName and whose poiNum is
						// 12.
						if(cityCount == 0) {
							QCityInfo cityInfo = new QCityInfo();
							cityInfo.provinceName = provinceName;
							cityInfo.cityName = province.getString("cname");
							cityInfo.poiNum = province.getInt("cnum");
							cities.add(cityInfo);
						}
						else {
							for(int cityIndex = 0; cityIndex < cityCount; ++cityIndex) {
								JSONObject city = cityArray.getJSONObject(cityIndex);
								QCityInfo cityInfo = new QCityInfo();
								cityInfo.provinceName = provinceName;
								cityInfo.cityName = city.getString("cname");
								cityInfo.poiNum = city.getInt("cnum");
								cities.add(cityInfo);
							}
						}
					}

					this.search.listener.onGetPoiSearch(0, result);
				}
				else {
					this.search.listener.onGetPoiSearch(2, null);
				}
			}
			else {
				// total is the server's hit count across all pages, not the size of the poiList
				// built here.
				int total = info.getInt("total");
				QPoiResult result = new QPoiResult();
				QPoiResult$QPoiData pageData = new QPoiResult$QPoiData();
				result.poiResult = pageData;
				if(type == 6) {
					result.poiResultType = 0;
				}
				else {
					result.poiResultType = 1;
				}

				pageData.totalPoiNum = total;
				ArrayList poiList = new ArrayList();
				pageData.poiList = poiList;
				JSONObject detail = root.getJSONObject("detail");
				// Matching bus lines, if any, are listed before ordinary POIs. Their address is
				// the from and to stops joined by " - ", so from A and to B give "A - B".
				JSONArray lines = detail.optJSONArray("lines");
				if(lines != null && lines.length() > 0) {
					int lineCount = lines.length();
					for(int index = 0; index < lineCount; ++index) {
						JSONObject line = lines.getJSONObject(index);
						QPoiInfo poi = new QPoiInfo();
						poi.poiType = line.getInt("poitype");
						poi.uid = line.getString("uid");
						poi.name = line.getString("name");
						poi.address = line.getString("from") + " - " + line.getString("to");
						int mercatorX = (int)Float.parseFloat(line.getString("pointx"));
						int latitudeE6 = (int)(MercatorUtil.yToLatitude((int)Float.parseFloat(line.getString("pointy")) + 30240971) * 1E06);
						int longitudeE6 = (int)(MercatorUtil.xToLongitude(mercatorX + 20037508) * 1E06);
						poi.point = new GeoPoint(latitudeE6, longitudeE6);
						poiList.add(poi);
					}
				}

				// Unlike lines, pois is required: a reply without it fails with status 2, while an
				// empty array yields a page holding only the lines.
				JSONArray pois = detail.getJSONArray("pois");
				if(pois != null && pois.length() > 0) {
					int poiCount = pois.length();
					for(int index = 0; index < poiCount; ++index) {
						QPoiInfo poi = new QPoiInfo();
						JSONObject item = pois.getJSONObject(index);
						poi.poiType = item.getInt("poitype");
						poi.uid = item.getString("uid");
						poi.name = item.getString("name");
						poi.address = item.getString("addr");
						// phone and pinfo are required on every POI; a single entry missing one
						// fails the whole page.
						poi.phone = item.getString("phone");
						poi.pInfo = item.getString("pinfo");
						int mercatorX = (int)Float.parseFloat(item.getString("pointx"));
						int latitudeE6 = (int)(MercatorUtil.yToLatitude((int)Float.parseFloat(item.getString("pointy")) + 30240971) * 1E06);
						int longitudeE6 = (int)(MercatorUtil.xToLongitude(mercatorX + 20037508) * 1E06);
						poi.point = new GeoPoint(latitudeE6, longitudeE6);
						poiList.add(poi);
					}
				}

				this.search.listener.onGetPoiSearch(0, result);
			}
		}
		catch(Exception e) {
			this.search.listener.onGetPoiSearch(2, null);
		}
	}

	/**
	 * Decodes a route reply, attaches optional taxi fare info, and passes the shared
	 * QRouteSearchResult to the parser for info.type: 14 and 21 carry start/end candidate lists,
	 * 15 a bus plan and 44 a drive route. Those sub-parsers call the listener themselves; this
	 * method reports status 2 only for failures before that hand-off.
	 */
	private void parseRouteResult(byte[] data, String charset) {
		try {
			if(data == null || data.length == 0) {
				throw new Exception("data error");
			}

			byte[] decoded = MapUtil.decodeData(data);
			if(decoded == null || decoded.length == 0) {
				throw new Exception("data error");
			}

			String text = new String(decoded, charset);
			JSONObject root = new JSONObject(text);
			JSONObject info = root.getJSONObject("info");
			int type = info.getInt("type");
			if(info.getInt("error") != 0) {
				throw new Exception("data error");
			}

			QRouteSearchResult result = new QRouteSearchResult();
			// Taxi info is optional. Each fee entry is matched by exact name against two literals:
			// the first fills the day fields, the second the night fields, and entries with any
			// other name are ignored.
			if(info.has("taxi")) {
				JSONObject taxi = info.getJSONObject("taxi");
				QTaxiInfo taxiInfo = new QTaxiInfo();
				result.taxiInfo = taxiInfo;
				taxiInfo.distance = taxi.getInt("dist");
				JSONArray fees = taxi.getJSONArray("fees");
				int feeCount = fees.length();
				for(int index = 0; index < feeCount; ++index) {
					JSONObject fee = fees.getJSONObject(index);
					String name = fee.getString("name");
					// All five fields are read before the name is checked, so an entry missing any
					// of them fails the reply even when its name matches neither literal.
					int totalFee = fee.getInt("fee");
					int startFee = fee.getInt("start_fee");
					String time = fee.getString("time");
					int unitFee = fee.getInt("unit_fee");
					if(name.equals("\u767d\u5929")) {
						taxiInfo.dayTotalFee = totalFee;
						taxiInfo.dayStartFee = startFee;
						taxiInfo.dayFeePerKM = unitFee;
						taxiInfo.dayTime = time;
					}
					else if(name.equals("\u591c\u665a")) {
						taxiInfo.nightTotalFee = totalFee;
						taxiInfo.nightStartFee = startFee;
						taxiInfo.nightFeePerKM = unitFee;
						taxiInfo.nightTime = time;
					}
				}
			}

			switch(type) {
				case 14: {
					result.routeSearchResultType = 0;
					this.parseRouteChoice(root, result);
					break;
				}
				case 15: {
					result.routeSearchResultType = 1;
					this.parseBusRoutePlan(root, result);
					break;
				}
				case 21: {
					result.routeSearchResultType = 2;
					this.parseRouteChoice(root, result);
					break;
				}
				case 44: {
					result.routeSearchResultType = 3;
					this.parseDriveRoute(root, result);
					break;
				}
				default: {
					break;
				}
			}
		}
		catch(Exception e) {
			this.search.listener.onGetRouteSearchResult(2, null);
		}
	}

	/**
	 * Builds a QBusRoutePlan in which each route holds one flat node list, and its segments point
	 * into that list. For leg k, intervals[k] holds the ride (only its first alternative is used)
	 * and trans[k] the transfer before it. So trans needs one more entry than intervals:
	 * trans[k+1] gives the get-off stop and, after the last leg, the final walk.
	 */
	private void parseBusRoutePlan(JSONObject root, QRouteSearchResult result) {
		try {
			QBusRoutePlan plan = new QBusRoutePlan();
			result.routeSearchResult = plan;
			ArrayList routes = new ArrayList();
			plan.routeList = routes;
			JSONObject info = root.getJSONObject("info");
			// Start and dest marks are optional, but when present their pointx and pointy are
			// required.
			JSONObject startJson = info.optJSONObject("start");
			if(startJson != null) {
				QPlaceMark mark = new QPlaceMark();
				plan.start = mark;
				mark.name = startJson.optString("query");
				mark.point = MapUtil.parseGeoPoint(startJson.getString("pointx"), startJson.getString("pointy"));
			}

			JSONObject destJson = info.optJSONObject("dest");
			if(destJson != null) {
				QPlaceMark mark = new QPlaceMark();
				plan.end = mark;
				mark.name = destJson.optString("query");
				mark.point = MapUtil.parseGeoPoint(destJson.getString("pointx"), destJson.getString("pointy"));
			}

			// If detail is missing, optJSONArray gives null, length throws, and the listener gets
			// status 2.
			JSONArray detail = root.optJSONArray("detail");
			int routeCount = detail.length();
			for(int routeIndex = 0; routeIndex < routeCount; ++routeIndex) {
				JSONObject routeJson = detail.getJSONObject(routeIndex);
				JSONArray intervals = routeJson.getJSONArray("intervals");
				JSONArray transfers = routeJson.getJSONArray("trans");
				int intervalCount = intervals.length();
				QBusRouteInfo route = new QBusRouteInfo();
				// Time and distance are summed over every walk and ride segment added, including
				// the final walk.
				route.time = 0;
				route.routeType = routeJson.getInt("type");
				ArrayList nodes = new ArrayList();
				route.routeNodeList = nodes;
				ArrayList segments = new ArrayList();
				route.routeSegmentList = segments;
				for(int index = 0; index < intervalCount; ++index) {
					JSONObject transfer = transfers.getJSONObject(index);
					JSONObject nextTransfer = transfers.getJSONObject(index + 1);
					JSONObject line = intervals.getJSONArray(index).getJSONObject(0);
					JSONObject walk = transfer.getJSONObject("walk");
					// A walk segment is added only for a positive distance, so a transfer at the
					// same stop produces just the ride segment.
					if(walk.getInt("distance") > 0) {
						QBusRouteSegment walkSegment = new QBusRouteSegment();
						walkSegment.busRouteSegmentType = 0;
						walkSegment.walkDirectionType = walk.optInt("direction");
						walkSegment.distance = walk.optInt("distance");
						walkSegment.time = walk.getInt("time");
						// Segment index ranges share their boundary node: start is the current
						// last node and end is the last node after parsing. If parsePoints appends
						// 3 walk points to an empty list, the walk spans 0..2; 4 ride points then
						// make the ride span 2..6.
						int startSize = nodes.size();
						if(startSize == 0) {
							walkSegment.startIdxInRouteNodeList = 0;
						}
						else {
							walkSegment.startIdxInRouteNodeList = startSize - 1;
						}

						MapUtil.parsePoints(walk.getString("segment"), nodes);
						int endSize = nodes.size();
						if(endSize == 0) {
							walkSegment.endIdxInRouteNodeList = 0;
						}
						else {
							walkSegment.endIdxInRouteNodeList = endSize - 1;
						}

						segments.add(walkSegment);
						route.time += walkSegment.time;
						route.distance += walkSegment.distance;
					}

					QBusRouteSegment busSegment = new QBusRouteSegment();
					busSegment.distance = line.getInt("distance");
					busSegment.name = line.getString("name");
					busSegment.stationNum = line.getInt("station_num");
					busSegment.time = line.getInt("time");
					// A ride's segment type comes from the line entry itself, whereas walk
					// segments are always type 0.
					busSegment.busRouteSegmentType = line.getInt("type");
					busSegment.whereGetOn = transfer.getJSONObject("geton").getString("name");
					// The get-on stop is read from this transfer and the get-off stop from the
					// next one.
					busSegment.whereGetOff = nextTransfer.getJSONObject("getoff").getString("name");
					route.time += busSegment.time;
					route.distance += busSegment.distance;
					int startSize = nodes.size();
					if(startSize == 0) {
						busSegment.startIdxInRouteNodeList = 0;
					}
					else {
						busSegment.startIdxInRouteNodeList = startSize - 1;
					}

					MapUtil.parsePoints(line.getString("segment"), nodes);
					int endSize = nodes.size();
					if(endSize == 0) {
						busSegment.endIdxInRouteNodeList = 0;
					}
					else {
						busSegment.endIdxInRouteNodeList = endSize - 1;
					}

					segments.add(busSegment);
					if(index == intervalCount - 1) {
						// walk from the last stop to the destination
						JSONObject lastWalk = nextTransfer.getJSONObject("walk");
						// This final walk uses opt accessors, so missing fields default to zero or
						// empty instead of failing the plan. The walk before each ride requires
						// time and segment.
						if(lastWalk.optInt("distance") > 0) {
							QBusRouteSegment lastWalkSegment = new QBusRouteSegment();
							lastWalkSegment.busRouteSegmentType = 0;
							lastWalkSegment.walkDirectionType = lastWalk.optInt("direction");
							lastWalkSegment.distance = lastWalk.optInt("distance");
							lastWalkSegment.time = lastWalk.optInt("time");
							int walkStartSize = nodes.size();
							if(walkStartSize == 0) {
								lastWalkSegment.startIdxInRouteNodeList = 0;
							}
							else {
								lastWalkSegment.startIdxInRouteNodeList = walkStartSize - 1;
							}

							MapUtil.parsePoints(lastWalk.optString("segment"), nodes);
							int walkEndSize = nodes.size();
							if(walkEndSize == 0) {
								lastWalkSegment.endIdxInRouteNodeList = 0;
							}
							else {
								lastWalkSegment.endIdxInRouteNodeList = walkEndSize - 1;
							}

							segments.add(lastWalkSegment);
							route.time += lastWalkSegment.time;
							route.distance += lastWalkSegment.distance;
						}
					}
				}

				// A route with zero intervals is still added, with no segments and zero time.
				routes.add(route);
			}

			this.search.listener.onGetRouteSearchResult(0, result);
		}
		catch(Exception e) {
			this.search.listener.onGetRouteSearchResult(2, null);
		}
	}

	/**
	 * Builds one QDriveRouteInfo. A delta-encoded coordinate string becomes the node list. Each
	 * segmentList entry refers to a run of those nodes by start index and count, and adds its road
	 * length, key places and parkings to the route totals.
	 */
	private void parseDriveRoute(JSONObject root, QRouteSearchResult result) {
		try {
			QDriveRouteInfo route = new QDriveRouteInfo();
			result.routeSearchResult = route;
			// root.distance must be present, but its value does not survive: distance is reset
			// below and rebuilt as the sum of the segments' roadLength values.
			route.distance = root.getInt("distance");
			JSONObject info = root.getJSONObject("info");
			route.time = info.getInt("time");
			JSONObject startJson = info.optJSONObject("start");
			if(startJson != null) {
				QPlaceMark mark = new QPlaceMark();
				route.start = mark;
				mark.name = startJson.optString("query");
				mark.point = MapUtil.parseGeoPoint(startJson.getString("pointx"), startJson.getString("pointy"));
			}

			JSONObject destJson = info.optJSONObject("dest");
			if(destJson != null) {
				QPlaceMark mark = new QPlaceMark();
				route.end = mark;
				mark.name = destJson.optString("query");
				mark.point = MapUtil.parseGeoPoint(destJson.getString("pointx"), destJson.getString("pointy"));
			}

			route.distance = 0;
			ArrayList nodes = new ArrayList();
			route.routeNodeList = nodes;
			// Coordinates are a flat comma list of x,y pairs; halving the length drops an odd
			// trailing value.
			String[] coords = root.getString("coors").split(",");
			int pointCount = coords.length / 2;
			double previousX = 0.0;
			int index = 0;
			double previousY = 0.0;
			// after the first point, coordinates are deltas in hundredths relative to the previous point
			while(index < pointCount) {
				double x = Double.parseDouble(coords[index * 2]);
				double y = Double.parseDouble(coords[index * 2 + 1]);
				// For example "1000,2000,50,-30" decodes to (1000,2000) and then (1000.5,1999.7).
				// Each point builds on the already decoded previous one.
				if(index != 0) {
					x = x / 100.0 + previousX;
					y = y / 100.0 + previousY;
				}

				nodes.add(MapUtil.mercatorToGeoPoint(x, y));
				previousX = x;
				index++;
				previousY = y;
			}

			ArrayList segments = new ArrayList();
			route.routeSegmentList = segments;
			JSONArray segmentArray = root.getJSONArray("segmentList");
			int segmentCount = segmentArray.length();
			for(int segmentIndex = 0; segmentIndex < segmentCount; ++segmentIndex) {
				JSONObject segmentJson = segmentArray.getJSONObject(segmentIndex);
				QDriveRouteSegment segment = new QDriveRouteSegment();
				segment.description = segmentJson.getString("textInfo");
				segment.startIdxInRouteNodeList = segmentJson.getInt("coorStart");
				// coorNum counts nodes, so the end index is inclusive: coorStart 10 with coorNum 5
				// spans nodes 10 through 14.
				segment.endIdxInRouteNodeList = segment.startIdxInRouteNodeList + segmentJson.getInt("coorNum") - 1;
				segment.action = segmentJson.getString("action");
				segment.feeType = segmentJson.getInt("fee");
				segment.roadLength = segmentJson.getInt("roadLength");
				route.distance += segment.roadLength;
				JSONArray keyPlaces = segmentJson.getJSONArray("kp");
				int keyPlaceCount = keyPlaces.length();
				ArrayList keyPlaceList = new ArrayList();
				segment.keyPlaceList = keyPlaceList;
				for(int placeIndex = 0; placeIndex < keyPlaceCount; ++placeIndex) {
					JSONObject placeJson = keyPlaces.getJSONObject(placeIndex);
					QPlaceInfo place = new QPlaceInfo();
					place.name = placeJson.getString("name");
					place.point = MapUtil.parseGeoPoint(placeJson.getString("pointx"), placeJson.getString("pointy"));
					keyPlaceList.add(place);
				}

				// keyPlaceNum and parkingNum are running totals over all segments.
				route.keyPlaceNum += keyPlaceCount;
				JSONArray parks = segmentJson.getJSONArray("parks");
				int parkCount = parks.length();
				ArrayList parkingList = new ArrayList();
				segment.parkingList = parkingList;
				for(int parkIndex = 0; parkIndex < parkCount; ++parkIndex) {
					JSONObject parkJson = parks.getJSONObject(parkIndex);
					QPlaceInfo park = new QPlaceInfo();
					park.name = parkJson.getString("name");
					park.point = MapUtil.parseGeoPoint(parkJson.getString("pointx"), parkJson.getString("pointy"));
					parkingList.add(park);
				}

				route.parkingNum += parkCount;
				segments.add(segment);
			}

			this.search.listener.onGetRouteSearchResult(0, result);
		}
		catch(Exception e) {
			this.search.listener.onGetRouteSearchResult(2, null);
		}
	}

	/**
	 * Used for types 14 and 21, where the reply offers candidate start and end places instead of a
	 * route. Both arrays are required, but a bad entry inside one only cuts that list short.
	 */
	private void parseRouteChoice(JSONObject root, QRouteSearchResult result) {
		try {
			JSONObject detail = root.getJSONObject("detail");
			JSONArray startArray = detail.getJSONArray("start");
			JSONArray destArray = detail.getJSONArray("dest");
			QRouteQueryResultChoice choice = new QRouteQueryResultChoice();
			result.routeSearchResult = choice;
			ArrayList startList = new ArrayList();
			parsePlaceList(startArray, startList);
			choice.startList = startList;
			ArrayList endList = new ArrayList();
			parsePlaceList(destArray, endList);
			choice.endList = endList;
			this.search.listener.onGetRouteSearchResult(0, result);
		}
		catch(Exception e) {
			this.search.listener.onGetRouteSearchResult(2, null);
		}
	}

	/**
	 * Appends QPlaceInfo entries to list. An item with a cities array is a region choice: each
	 * city, or the item itself when the array is empty, becomes an entry flagged isCity, with its
	 * cnum text stored in address. An item without cities is a concrete place with name, address
	 * and point.
	 */
	private static void parsePlaceList(JSONArray array, ArrayList list) {
		try {
			int count = array.length();
			for(int index = 0; index < count; ++index) {
				JSONObject item = array.getJSONObject(index);
				JSONArray cities = item.optJSONArray("cities");
				if(cities != null) {
					int cityCount = cities.length();
					String name = item.getString("cname");
					if(cityCount == 0) {
						QPlaceInfo place = new QPlaceInfo();
						place.name = name;
						place.address = item.getString("cnum");
						place.isCity = true;
						list.add(place);
					}
					else {
						for(int cityIndex = 0; cityIndex < cityCount; ++cityIndex) {
							JSONObject city = cities.getJSONObject(cityIndex);
							QPlaceInfo place = new QPlaceInfo();
							place.name = city.getString("cname");
							place.address = city.getString("cnum");
							place.isCity = true;
							list.add(place);
						}
					}
				}
				else {
					QPlaceInfo place = new QPlaceInfo();
					place.name = item.getString("name");
					place.address = item.getString("addr");
					place.isCity = false;
					place.point = MapUtil.parseGeoPoint(item.getString("pointx"), item.getString("pointy"));
					list.add(place);
				}
			}
		}
		catch(Exception e) {
			// entries parsed before the error are kept
		}
	}

	/**
	 * Parses a bus-line detail reply. The reply's type must be 18 although the request code is 16.
	 * Optional points fill busNodeList, and the required stations become the ordered stop list.
	 */
	private void parseBusLine(byte[] data, String charset) {
		try {
			if(data == null || data.length == 0) {
				throw new Exception("data error");
			}

			byte[] decoded = MapUtil.decodeData(data);
			if(decoded == null || decoded.length == 0) {
				throw new Exception("data error");
			}

			String text = new String(decoded, charset);
			JSONObject root = new JSONObject(text);
			JSONObject info = root.getJSONObject("info");
			int type = info.getInt("type");
			if(info.getInt("error") != 0 || type != 18) {
				throw new Exception("data error");
			}

			JSONObject poi = root.getJSONObject("detail").getJSONObject("poi");
			QBusLineInfo lineInfo = new QBusLineInfo();
			lineInfo.uid = poi.getString("uid");
			lineInfo.reverseUid = poi.getString("reverse");
			lineInfo.name = poi.getString("name");
			lineInfo.startStation = poi.getString("from");
			lineInfo.endStation = poi.getString("to");
			lineInfo.startTime = poi.getString("stime");
			lineInfo.endTime = poi.getString("etime");
			lineInfo.distance = poi.getInt("dist");
			lineInfo.price = poi.getInt("price");
			ArrayList nodes = new ArrayList();
			lineInfo.busNodeList = nodes;
			String points = poi.optString("points");
			if(points != null) {
				MapUtil.parsePoints(points, nodes);
			}

			// Every station needs uid, name and both coordinates; one bad station fails the whole
			// line with status 2.
			JSONArray stations = poi.getJSONArray("stations");
			int stationCount = stations.length();
			ArrayList stops = new ArrayList();
			lineInfo.stopList = stops;
			for(int index = 0; index < stationCount; ++index) {
				JSONObject station = stations.getJSONObject(index);
				QBusLineInfo$QBusStopInfo stop = new QBusLineInfo$QBusStopInfo();
				stop.uid = station.getString("uid");
				stop.stopName = station.getString("name");
				stop.point = MapUtil.parseGeoPoint(station.getString("pointx"), station.getString("pointy"));
				stops.add(stop);
			}

			this.search.listener.onGetBusLineSearch(0, lineInfo);
		}
		catch(Exception e) {
			this.search.listener.onGetBusLineSearch(2, null);
		}
	}
}
