/*
 * Converts coordinates to addresses and place names to coordinates. Each request goes, unchecked,
 * to an engine created for each instance after map resources are loaded.
 */
package com.tencent.tencentmap.mapsdk.search;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapResources;

import org.json.JSONException;

/**
 * 地理编码与反编码搜索类
 *
 */
public class GeocoderSearch {

	private GeocoderEngine engine = null;
	
	// 构型函数
	public GeocoderSearch(Context context) {
		
		// engine is always null here, because field initializers run first, so each instance
		// builds its own engine.
		if (engine == null) {
			engine = new GeocoderEngine();
		}
		
		MapResources.prepare(context);
		MapResources.load(context);
	}
	
	public ReGeocoderResult searchFromLocation(GeoPoint point) throws JSONException {

		return engine.reverseGeocode(point);
	}

	public GeocoderResult searchFromLocationName(String locationname) throws JSONException {
		
		return engine.geocode(locationname);
	}

}
