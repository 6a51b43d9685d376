/*
 * Lets a caller supply its own info-window view for a PoiItem and say where that view sits, given
 * the point and the marker's pixel size.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.view.View;

import com.tencent.tencentmap.mapsdk.search.PoiItem;

public abstract interface PoiOverlay$CustomInfoWindowAdapter {
	public abstract View getInfoWindowView(PoiItem poiItem);

	public abstract MapView$LayoutParams getInfowindowLayoutOutParameter(GeoPoint point, int markerWidth, int markerHeight);
}
