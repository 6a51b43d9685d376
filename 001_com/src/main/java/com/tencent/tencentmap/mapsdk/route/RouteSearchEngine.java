/*
 * Sends one request to the route service per search and builds the SDK's result objects from the
 * reply, reading any missing number as a default. Bus searches use one city for both ends, while
 * driving takes separate start and end cities. The route policies are plain fields read at request
 * time, so setting one changes the next search.
 */
package com.tencent.tencentmap.mapsdk.route;

import com.tencent.tencentmap.mapsdk.map.MapServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (map SDK): the route search engine. It asks the map server (MapServer, service
 * "route") for a bus or driving route between two places and reads the answer into the SDK's
 * result: {"routes":[{time,distance,nodes,segments}]} for bus, {time,distance,nodes,segments}
 * for driving. Null when the server can't be reached or answers no route.
 */
class RouteSearchEngine {
    int busRoutePolicy = RouteSearch.KQBUS_ROUTE_POLICY_SHORTCUT;
    int drivingRoutePolicy = RouteSearch.KQDRIVING_ROUTE_POLICY_SHORTCUT;

    QRouteSearchResult searchBus(String city, QPlaceInfo from, QPlaceInfo to) {
        // Null only when the request fails; a reply without "routes" still gives a result, with an
        // empty route list.
        JSONObject json = request("bus", city, from, city, to, busRoutePolicy);
        if (json == null) {
            return null;
        }
        // Start and end come from the places asked for, not from the reply.
        QBusRoutePlan plan = new QBusRoutePlan();
        plan.start = placeMark(from);
        plan.end = placeMark(to);
        plan.routeList = new ArrayList();
        JSONArray routes = json.optJSONArray("routes");
        for (int i = 0; routes != null && i < routes.length(); i++) {
            JSONObject r = routes.optJSONObject(i);
            QBusRouteInfo info = new QBusRouteInfo();
            info.time = r.optInt("time");
            info.distance = r.optInt("distance");
            info.routeNodeList = MapServer.points(r.optJSONArray("nodes"));
            info.routeSegmentList = new ArrayList();
            JSONArray segs = r.optJSONArray("segments");
            for (int j = 0; segs != null && j < segs.length(); j++) {
                JSONObject s = segs.optJSONObject(j);
                QBusRouteSegment seg = new QBusRouteSegment();
                // Missing numbers read as 0 and missing texts as null.
                seg.busRouteSegmentType = s.optInt("type");
                seg.name = s.optString("name", null);
                seg.stationNum = s.optInt("stations");
                seg.whereGetOn = s.optString("on", null);
                seg.whereGetOff = s.optString("off", null);
                seg.distance = s.optInt("distance");
                seg.time = s.optInt("time");
                // -1 marks a segment whose reply gives no node index.
                seg.startIdxInRouteNodeList = s.optInt("start", -1);
                seg.endIdxInRouteNodeList = s.optInt("end", -1);
                info.routeSegmentList.add(seg);
            }
            plan.routeList.add(info);
        }
        // The result type tells callers which of the two plan fields is filled.
        QRouteSearchResult result = new QRouteSearchResult();
        result.routeSearchResultType = QRouteSearchResult.KQROUTESEARCHRESULT_BUSROUTE;
        result.busRoutePlanInfo = plan;
        return result;
    }

    QRouteSearchResult searchDrive(String fromCity, QPlaceInfo from, String toCity, QPlaceInfo to) {
        JSONObject json = request("drive", fromCity, from, toCity, to, drivingRoutePolicy);
        // Unlike the bus search, a reply without "nodes" counts as no route and gives null.
        if (json == null || !json.has("nodes")) {
            return null;
        }
        QDriveRouteInfo info = new QDriveRouteInfo();
        info.start = placeMark(from);
        info.end = placeMark(to);
        info.time = json.optInt("time");
        info.distance = json.optInt("distance");
        info.routeNodeList = MapServer.points(json.optJSONArray("nodes"));
        List segments = new ArrayList();
        JSONArray segs = json.optJSONArray("segments");
        for (int j = 0; segs != null && j < segs.length(); j++) {
            JSONObject s = segs.optJSONObject(j);
            QDriveRouteSegment seg = new QDriveRouteSegment();
            seg.action = s.optString("action", null);
            seg.description = s.optString("description", null);
            seg.roadLength = s.optInt("length");
            seg.startIdxInRouteNodeList = s.optInt("start", -1);
            seg.endIdxInRouteNodeList = s.optInt("end", -1);
            segments.add(seg);
        }
        info.routeSegmentList = segments;
        QRouteSearchResult result = new QRouteSearchResult();
        result.routeSearchResultType = QRouteSearchResult.KQROUTESEARCHRESULT_DRIVEROUTE;
        result.driveRouteInfo = info;
        return result;
    }

    private static JSONObject request(String type, String fromCity, QPlaceInfo from, String toCity, QPlaceInfo to,
            int policy) {
        try {
            // Null values, such as a place without a name, are left out of the query rather than
            // sent empty.
            return MapServer.get("route", "type", type, "fromCity", fromCity, "toCity", toCity,
                    "from", MapServer.param(from.point), "fromName", from.name,
                    "to", MapServer.param(to.point), "toName", to.name, "policy", policy);
        } catch (JSONException e) {
            return null;
        }
    }

    private static QPlaceMark placeMark(QPlaceInfo place) {
        QPlaceMark mark = new QPlaceMark();
        // A missing name or address becomes an empty string; the point is the same object the
        // place holds.
        mark.name = place.name == null ? "" : place.name;
        mark.address = place.address == null ? "" : place.address;
        mark.point = place.point;
        return mark;
    }
}
