/*
 * A base class whose hooks all do nothing, so subclasses override only what they need; onTap
 * returning false lets the tap pass on.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;

/** Stand-in (map SDK): a layer the map view draws over the map and hands taps to. */
public abstract class Overlay {

    void attachToMap(MapView mapView) {
    }

    public void draw(Canvas canvas, MapView mapView) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    public void onEmptyTap(GeoPoint point) {
    }

    protected void onRemoveOverlay() {
    }
}
