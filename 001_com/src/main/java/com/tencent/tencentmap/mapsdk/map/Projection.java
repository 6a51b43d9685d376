/*
 * Maps geo points to view pixels and back at the view's current centre and zoom, with a scale of
 * 1.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

/** Stand-in (map SDK): turns geo points into the map view's pixels and back (Mercator). */
public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint point, Point out) {
        MapViewState state = mapView.getMapContext().viewState;
        Point p = state.pixelConverter.toScreenPoint(point, state.toWorldPoint(mapView.center, mapView.zoomLevel),
                state.getScreenCenter(), mapView.zoomLevel, 1.0F);
        // When out is given the result is written into it, so callers can reuse one Point;
        // otherwise a new Point is returned.
        if (out == null) {
            return p;
        }
        out.set(p.x, p.y);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        MapViewState state = mapView.getMapContext().viewState;
        android.graphics.PointF c = state.toWorldPoint(mapView.center, mapView.zoomLevel);
        Point screen = state.getScreenCenter();
        // Screen y is flipped into world y, so a tap at the screen centre gives back the map
        // centre, up to truncation.
        return state.toGeoPoint(c.x + (x - screen.x), c.y - (y - screen.y), mapView.zoomLevel);
    }
}
