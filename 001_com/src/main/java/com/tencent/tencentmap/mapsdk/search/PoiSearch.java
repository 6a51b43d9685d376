/*
 * Runs keyword POI searches in a city, in a rectangle or in a circle. Each method validates its
 * arguments and builds a fresh PoiQuery tagged with the matching search type. It copies the
 * current paging settings into that query and hands it to the engine. Paging state lives on the
 * instance and applies to every later search until it is changed.
 */
package com.tencent.tencentmap.mapsdk.search;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapResources;

import org.json.JSONException;

/**
 * poi搜索类
 *
 */
public class PoiSearch {

	private int pageCapacity = 10; // 每个分页条目数
	private int pageNumber = 0; // 当前页码
	private PoiEngine engine = null;

	public PoiSearch(Context context) {
		if (engine == null) {
			engine = new PoiEngine();
		}

		MapResources.prepare(context);
		MapResources.load(context);
	}

	public PoiResults searchPoiInCity(String keywords, String city)
			throws JSONException {
		// 参数判断
		if (keywords == null || keywords.length() == 0) {
			throw new IllegalArgumentException("key words parameter illegal");
		}

		// Only null and zero length are rejected, with no trimming, so a blank keyword or city
		// such as "  " (length 2) passes through.
		if (city == null || city.length() == 0) {
			throw new IllegalArgumentException("city parameter illegal");
		}

		// A new query on each call keeps fields from earlier searches out of this one; only the
		// fields the CITY type uses are set.
		PoiQuery query = new PoiQuery();
		query.searchType = PoiQuery.SearchType.CITY;
		query.keyword = keywords;
		query.city = city;
		query.pageNumber = this.pageNumber;
		query.pageCapacity = this.pageCapacity;

		return engine.search(query);
	}

	public PoiResults searchPoiInBound(String keywords, GeoPoint lowerLeft,
			GeoPoint upperRight) throws JSONException {

		// 参数判断
		if (keywords == null || keywords.length() == 0) {
			throw new IllegalArgumentException("key words parameter illegal");
		}
		// Both corners must be non-null; nothing here compares one corner with the other.
		if (lowerLeft == null) {
			throw new IllegalArgumentException(
					"left bottmo bound parameter illegal");
		}

		if (upperRight == null) {
			throw new IllegalArgumentException(
					"right top bound parameter illegal");
		}

		PoiQuery query = new PoiQuery();
		query.searchType = PoiQuery.SearchType.BOUNDS;
		query.keyword = keywords;
		query.pageNumber = this.pageNumber;
		query.pageCapacity = this.pageCapacity;
		query.lowerLeft = lowerLeft;
		query.upperRight = upperRight;

		return engine.search(query);

	}

	public PoiResults searchPoiInCircle(String keywords, GeoPoint center,
			int radius) throws JSONException {
		// 参数判断
		if (keywords == null || keywords.length() == 0) {
			throw new IllegalArgumentException("key words parameter illegal");
		}
		if (center == null) {
			throw new IllegalArgumentException(
					"center geopoint parameter illegal");
		}
		// Radius must be at least 1, so 0 or -10 throws while 1 is accepted.
		if (radius <= 0) {
			throw new IllegalArgumentException(
					"radius illegal,must be greater than 0");
		}

		PoiQuery query = new PoiQuery();
		query.searchType = PoiQuery.SearchType.CIRCLE;
		query.keyword = keywords;
		query.pageNumber = this.pageNumber;
		query.pageCapacity = this.pageCapacity;
		query.center = center;
		query.radius = radius;

		return engine.search(query);
	}

	public void setPageCapacity(int count) {
		// Non-positive counts are ignored and the previous capacity stays, so setPageCapacity(0)
		// keeps 10 if capacity was never changed.
		if (count > 0) {
			this.pageCapacity = count;
		}
	}

	public void setPageNumber(int page) {
		// Any value, negatives included, is stored and copied into the next query as it is.
		this.pageNumber = page;
	}
}
