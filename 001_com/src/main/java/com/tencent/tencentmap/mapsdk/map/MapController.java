/*
 * Changes the owning view's zoom and centre fields directly and asks the view to lay out and
 * redraw, so child views move to their new pixel positions.
 */
package com.tencent.tencentmap.mapsdk.map;

/** Stand-in (map SDK): moves and zooms the map view; no animation, the change is at once. */
public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(int zoom) {
        // Clamped to the view's 4..18 range, so zoomIn at 18 stays at 18 but still returns true.
        mapView.zoomLevel = Math.max(mapView.getMinZoomLevel(), Math.min(mapView.getMaxZoomLevel(), zoom));
        mapView.requestLayout();
        mapView.invalidate();
    }

    public boolean zoomIn() {
        setZoom(mapView.zoomLevel + 1);
        return true;
    }

    public boolean zoomOut() {
        setZoom(mapView.zoomLevel - 1);
        return true;
    }

    public void animateTo(GeoPoint point) {
        // Stores a new GeoPoint built from the coordinates, not the caller's object.
        mapView.center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
        mapView.requestLayout();
        mapView.invalidate();
    }

    /** Centres the two corners and takes the largest zoom that shows both. */
    public void zoomToSpan(GeoPoint a, GeoPoint b) {
        animateTo(new GeoPoint((a.getLatitudeE6() + b.getLatitudeE6()) / 2,
                (a.getLongitudeE6() + b.getLongitudeE6()) / 2));
        int w = mapView.getWidth();
        int h = mapView.getHeight();
        // Before the first layout the size is 0, so only the centre moves.
        if (w <= 0 || h <= 0) {
            return;
        }
        MapViewState state = mapView.getMapContext().viewState;
        int zoom = mapView.getMaxZoomLevel();
        // World distances halve with each zoom step. A span 2000 px wide at 18 is 500 px at 16 and
        // 250 px at 15, so a 480 px view settles on 15; spans too wide even at 4 end at 4.
        while (zoom > mapView.getMinZoomLevel()) {
            android.graphics.PointF pa = state.toWorldPoint(a, zoom);
            android.graphics.PointF pb = state.toWorldPoint(b, zoom);
            if (Math.abs(pa.x - pb.x) <= w && Math.abs(pa.y - pb.y) <= h) {
                break;
            }
            zoom--;
        }
        setZoom(zoom);
    }
}
