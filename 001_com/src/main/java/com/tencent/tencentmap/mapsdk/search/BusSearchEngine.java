/*
 * Turns two map-server queries into bus result objects. searchBus asks the "bus" service for one
 * page of lines matching a name in a city. searchInfo asks "businfo" for the details of one line,
 * by a uid such as the one a searchBus item carries. Both return null when MapServer.get yields no
 * JSON. Otherwise they build the result field by field with opt* reads, so absent keys become null
 * strings, 0 numbers or the request's own values rather than errors. An array entry that is
 * present but is not an object still throws JSONException to the caller.
 */
package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.MapServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in (map SDK): the bus line engine. Lines by name go to the map server's "bus" service
 * ({total,city,items}), one line's stops and path to "businfo". Null when the server can't be
 * reached.
 */
class BusSearchEngine {

    /**
     * page and capacity go out unchanged as "page" and "size". totalNum is the server's "total",
     * kept apart from busItemList.size(), which counts only this page.
     */
    BusResults searchBus(String city, String name, int page, int capacity) throws JSONException {
        JSONObject json = MapServer.get("bus", "city", city, "name", name, "page", page, "size", capacity);
        if (json == null) {
            return null;
        }
        BusResults results = new BusResults();
        results.totalNum = json.optInt("total");
        // The city falls back to the one asked for when the answer doesn't name it.
        results.cityname = json.optString("city", city);
        results.busItemList = new ArrayList();
        JSONArray items = json.optJSONArray("items");
        // A missing "items" array leaves the list empty rather than null, so callers can iterate
        // it without a check.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            BusItem item = new BusItem();
            item.uid = o.optString("uid", null);
            item.name = o.optString("name", null);
            item.from = o.optString("from", null);
            item.to = o.optString("to", null);
            item.addr = o.optString("addr", null);
            item.stationnum = o.optInt("stations");
            item.poitype = o.optInt("type");
            // optJSONObject yields null when "point" is absent, so the item gets whatever
            // MapServer.point makes of null.
            item.point = MapServer.point(o.optJSONObject("point"));
            results.busItemList.add(item);
        }
        return results;
    }

    BusInfoDetails searchInfo(String uid) throws JSONException {
        JSONObject json = MapServer.get("businfo", "uid", uid);
        if (json == null) {
            return null;
        }
        BusInfoDetails info = new BusInfoDetails();
        // The uid falls back to the one asked for.
        info.uid = json.optString("uid", uid);
        info.name = json.optString("name", null);
        // A missing distance reads as 0, and the double is narrowed to float.
        info.dist = (float) json.optDouble("dist", 0);
        info.reverse = json.optString("reverse", null);
        info.price = json.optString("price", null);
        info.starttime = json.optString("starttime", null);
        info.endtime = json.optString("endtime", null);
        info.from = json.optString("from", null);
        info.to = json.optString("to", null);
        // points is the line's path; the stations parsed below are its stops, read the same way as
        // the bus items above.
        info.points = MapServer.points(json.optJSONArray("points"));
        info.busstations = new ArrayList();
        JSONArray stops = json.optJSONArray("stations");
        // No "stations" array gives an empty list, not null.
        for (int i = 0; stops != null && i < stops.length(); i++) {
            JSONObject o = stops.getJSONObject(i);
            BusStation stop = new BusStation();
            stop.uid = o.optString("uid", null);
            stop.name = o.optString("name", null);
            stop.poitype = o.optInt("type");
            stop.point = MapServer.point(o.optJSONObject("point"));
            info.busstations.add(stop);
        }
        return info;
    }
}
