/*
 * Holds a child's geo anchor and pixel offset. The map view places the child's bottom centre at
 * the anchor's pixel, moved by x and y.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.view.ViewGroup;

/** Stand-in (map SDK): where a child view of the map view stands, by geo point and pixel offset. */
public class MapView$LayoutParams extends ViewGroup.LayoutParams {
    public GeoPoint point;
    public int x;
    public int y;
    public int alignment;

    public MapView$LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
        super(width, height);
        this.point = point;
        this.x = x;
        this.y = y;
        this.alignment = alignment;
    }
}
