/*
 * Runs a POI keyword search. search flattens a PoiQuery into the "poi" request parameters and
 * wraps the reply as one page of PoiResults. items converts a JSON array of POIs into PoiItem
 * objects, and GeocoderEngine's reverse geocoding shares it.
 */
package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.MapServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (map SDK): the POI search engine. The query goes to the map server's "poi" service
 * (in a city, a box or a circle) and the answer {total,page,pois} becomes the page of results.
 */
class PoiEngine {

    PoiResults search(PoiQuery query) throws JSONException {
        // searchType must be set, because its name() is read unconditionally and is sent as the
        // scope. The corners and center go out whatever the scope. radius is passed as null unless
        // the scope is CIRCLE, because the int field always holds a value (0 by default) that
        // would otherwise be sent.
        JSONObject json = MapServer.get("poi", "keyword", query.keyword, "scope", query.searchType.name(),
                "city", query.city, "lowerLeft", MapServer.param(query.lowerLeft),
                "upperRight", MapServer.param(query.upperRight), "center", MapServer.param(query.center),
                "radius", query.searchType == PoiQuery.SearchType.CIRCLE ? query.radius : null,
                "page", query.pageNumber, "size", query.pageCapacity);
        if (json == null) {
            return null;
        }
        PoiResults results = new PoiResults();
        results.totalPoiCount = json.optInt("total");
        // The page echoes the requested number when the server omits it.
        results.currentPageNum = json.optInt("page", query.pageNumber);
        results.currentPagePoiItems = items(json.optJSONArray("pois"));
        return results;
    }

    /**
     * Unlike the other engines, missing strings here become empty strings (optString without a
     * default), not null. A null array gives an empty list.
     */
    static List items(JSONArray pois) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; pois != null && i < pois.length(); i++) {
            JSONObject p = pois.getJSONObject(i);
            PoiItem item = new PoiItem();
            item.uid = p.optString("uid");
            item.poitype = p.optInt("type");
            item.name = p.optString("name");
            item.address = p.optString("address");
            item.phone = p.optString("phone");
            item.classes = p.optString("classes");
            item.pInfo = p.optString("info");
            item.point = MapServer.point(p.optJSONObject("point"));
            list.add(item);
        }
        return list;
    }
}
