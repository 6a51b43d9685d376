/*
 * Converts between microdegree geo points and Web Mercator world pixels at any zoom, and reports
 * the view's screen centre. Both getters also copy the view's current zoom into the public
 * zoomLevel field.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Stand-in (map SDK): the map view's position. World points are Mercator pixels of 256-pixel
 * tiles at a zoom level, y growing to the north.
 */
public class MapViewState {
    private final MapView mapView;
    public final MapViewState$GeoPixelConverter pixelConverter = new MapViewState$GeoPixelConverter(this);
    public int zoomLevel;

    MapViewState(MapView mapView) {
        this.mapView = mapView;
    }

    public Point getScreenCenter() {
        zoomLevel = mapView.zoomLevel;
        return new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    /** The map centre as a world point at zoom 18. */
    public PointF getCenterPoint() {
        zoomLevel = mapView.zoomLevel;
        return toWorldPoint(mapView.center, 18);
    }

    public PointF toWorldPoint(GeoPoint point, int zoom) {
        // Zoom 0 spans 256 px and zoom 18 spans 67,108,864 px; lon 0, lat 0 lands in the middle,
        // at size/2 on both axes.
        double size = 256.0 * Math.pow(2, zoom);
        double lon = point.getLongitudeE6() / 1E6;
        // Latitude is clamped to ±85 so the log stays finite near the poles.
        double lat = Math.max(-85.0, Math.min(85.0, point.getLatitudeE6() / 1E6));
        double x = (lon + 180.0) / 360.0 * size;
        double sin = Math.sin(Math.toRadians(lat));
        double y = (0.5 + Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new PointF((float) x, (float) y);
    }

    GeoPoint toGeoPoint(double x, double y, int zoom) {
        double size = 256.0 * Math.pow(2, zoom);
        double lon = x / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh((y / size - 0.5) * 2 * Math.PI)));
        // The inverse of toWorldPoint; the int cast truncates toward zero.
        return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
    }
}
