/*
 * Resolves places through the map server in both directions. geocode sends a name as "address" and
 * turns the answer into one GeocoderResult. reverseGeocode sends a point, encoded by
 * MapServer.param, as "location" and turns the answer into a list of nearby addresses plus POIs.
 * The POI list reuses PoiEngine.items, so these POIs are filled exactly like search results. Both
 * methods return null when there is no answer.
 */
package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in (map SDK): the geocoder engine. A place name goes to the map server's "geocode"
 * service ({name,province,city,district,point}) and a point to "regeocode" ({addresses,pois}).
 * Null when the server can't be reached or knows no such place.
 */
class GeocoderEngine {

    GeocoderResult geocode(String name) throws JSONException {
        JSONObject json = MapServer.get("geocode", "address", name);
        // Without "point" the answer counts as an unknown place; this check also means the
        // getJSONObject below cannot fail for a missing key.
        if (json == null || !json.has("point")) {
            return null;
        }
        GeocoderResult result = new GeocoderResult();
        // The name falls back to the query text.
        result.name = json.optString("name", name);
        result.province = json.optString("province", null);
        result.city = json.optString("city", null);
        result.district = json.optString("district", null);
        result.point = MapServer.point(json.getJSONObject("point"));
        return result;
    }

    ReGeocoderResult reverseGeocode(GeoPoint point) throws JSONException {
        JSONObject json = MapServer.get("regeocode", "location", MapServer.param(point));
        if (json == null) {
            return null;
        }
        ReGeocoderResult result = new ReGeocoderResult();
        result.addresslist = new ArrayList();
        JSONArray addrs = json.optJSONArray("addresses");
        // No "addresses" array gives an empty list, not null.
        for (int i = 0; addrs != null && i < addrs.length(); i++) {
            JSONObject a = addrs.getJSONObject(i);
            ReGeocoderResult.ReGeocoderAddress addr = new ReGeocoderResult.ReGeocoderAddress();
            addr.name = a.optString("name", null);
            addr.type = a.optString("type", null);
            addr.point = MapServer.point(a.optJSONObject("point"));
            addr.dist = (float) a.optDouble("dist", 0);
            addr.adcode = a.optString("adcode", null);
            result.addresslist.add(addr);
        }
        // A missing "pois" array also gives an empty list, since items tolerates null.
        result.poilist = PoiEngine.items(json.optJSONArray("pois"));
        return result;
    }
}
