/*
 * Draws one shared Drawable at each non-null point, converting through the constructor's map
 * projection rather than the view passed to draw. The marker's size is taken from its bounds
 * before drawing.
 */
package com.tencent.yiya.overlay;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;

/** Marks places on the map: the marker's bottom centre stands on each point. */
public class MarkerOverlay extends Overlay {
    private final Drawable marker;
    private final MapView mapView;
    private final GeoPoint[] points;

    public MarkerOverlay(Drawable marker, MapView mapView, GeoPoint... points) {
        this.marker = marker;
        this.mapView = mapView;
        // A null varargs array becomes an empty one, so draw needs no null check.
        this.points = points == null ? new GeoPoint[0] : points;
    }

    @Override
    public void draw(Canvas canvas, MapView view) {
        // If the bounds were never set, width and height are 0 and nothing visible is drawn.
        int w = marker.getBounds().width();
        int h = marker.getBounds().height();
        for (GeoPoint point : points) {
            if (point != null) {
                Point p = mapView.getProjection().toPixels(point, null);
                // w - w / 2 keeps odd widths exact: a width of 25 spans x-12 to x+13.
                marker.setBounds(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
                marker.draw(canvas);
            }
        }
        // The bounds are reset to the same size at the origin after each draw, so the next draw
        // reads the same w and h.
        marker.setBounds(0, 0, w, h);
    }
}
