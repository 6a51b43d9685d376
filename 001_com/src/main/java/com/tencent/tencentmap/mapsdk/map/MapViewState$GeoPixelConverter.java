/*
 * Projects a geo point to world pixels and offsets it from the centre's world point. The y offset
 * is subtracted because world y grows north while screen y grows down.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;
import android.graphics.PointF;

/** Stand-in (map SDK): a geo point's screen pixel, given the centre's world point and its pixel. */
public class MapViewState$GeoPixelConverter {
    private final MapViewState state;

    MapViewState$GeoPixelConverter(MapViewState state) {
        this.state = state;
    }

    public Point toScreenPoint(GeoPoint point, PointF center, Point screenCenter, int zoom, float scale) {
        PointF p = state.toWorldPoint(point, zoom);
        // A point 10 world px east and 5 north of the centre, with screen centre (240,400) and
        // scale 1, gives (250,395).
        return new Point(Math.round(screenCenter.x + (p.x - center.x) * scale),
                Math.round(screenCenter.y - (p.y - center.y) * scale));
    }
}
