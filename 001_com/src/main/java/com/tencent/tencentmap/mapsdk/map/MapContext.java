/*
 * Built once per map view. It pairs the view state, which reads that view's centre, zoom and size,
 * with a scale state whose getScale always returns 1.
 */
package com.tencent.tencentmap.mapsdk.map;

/** Stand-in (map SDK): the map view's state that overlays read (position and pinch scale). */
public class MapContext {
    public final MapViewState viewState;
    public final ScaleState scaleState = new ScaleState();

    MapContext(MapView mapView) {
        viewState = new MapViewState(mapView);
    }

    /** The pinch scale between zoom levels; the stand-in has no pinch, so it stays 1. */
    public static class ScaleState {
        public float getScale() {
            return 1.0F;
        }
    }
}
