/*
 * Carries one POI search from PoiSearch to PoiEngine; searchType is sent as the scope, and radius
 * goes out only for CIRCLE.
 */
package com.tencent.tencentmap.mapsdk.search;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;

/** Stand-in (map SDK): one POI search as PoiSearch fills it for the engine. */
class PoiQuery {
    enum SearchType {
        CITY, BOUNDS, CIRCLE
    }

    SearchType searchType;
    String keyword;
    String city;
    int pageNumber;
    int pageCapacity;
    GeoPoint lowerLeft;
    GeoPoint upperRight;
    GeoPoint center;
    int radius;
}
