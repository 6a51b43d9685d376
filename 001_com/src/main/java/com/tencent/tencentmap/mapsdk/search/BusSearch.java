/*
 * Looks up bus lines by city and name, or full line details by id. It trims and validates its
 * inputs, then hands the call to an engine that each instance owns. Paging settings are kept on
 * the instance and sent with each name search. The setters clamp them, so capacity falls back to
 * 10 and page number to 0.
 */
package com.tencent.tencentmap.mapsdk.search;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.map.MapResources;

import org.json.JSONException;

public class BusSearch {

	private int pageNumber = 0;
	private int pageCapacity = 10;
	private BusSearchEngine engine = null;
	
	public BusSearch(Context context) {
		
		if (engine == null) {
			engine = new BusSearchEngine();
		}
		
		MapResources.prepare(context);
		MapResources.load(context);
	}
	
	public void setPageCapactiy(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		
		// A non-positive capacity falls back to the default, so setPageCapactiy(0) and
		// setPageCapactiy(-5) both leave 10.
		if (this.pageCapacity <= 0) {
			this.pageCapacity = 10;
		}
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		
		// Negative page numbers clamp to 0, so -3 becomes 0; zero and positive values are kept.
		if (this.pageNumber <= 0) {
			this.pageNumber = 0;
		}
	}
	
	public BusInfoDetails searchBusInfomation(String uid) throws JSONException {

		// check parameter

		if (uid == null) {
			throw new IllegalArgumentException("uid can't be null");
		}

		// Trimming first means a blank id such as "   " becomes empty and is rejected below. The
		// trimmed value is what the engine receives.
		uid = uid.trim();

		if (uid.equals("")) {
			throw new IllegalArgumentException("uid can't be empty");
		}

		return engine.searchInfo(uid);
	}
	
	public BusResults searchBus(String city, String busname) throws JSONException {

		// check city's parameter
		if (city == null) {
			throw new IllegalArgumentException("city can't be null");
		}

		city = city.trim();

		if (city.equals("")) {
			throw new IllegalArgumentException("city can't be empty");
		}

		// check busname's parameter
		if (busname == null) {
			throw new IllegalArgumentException("busname can't be null");
		}

		busname = busname.trim();

		if (busname.equals("")) {
			throw new IllegalArgumentException("busname can't be empty");
		}

		// Uses the paging state at the time of the call, so the setters must run before this call
		// to have any effect.
		return engine.searchBus(city, busname, this.pageNumber,
				this.pageCapacity);
	}
}
