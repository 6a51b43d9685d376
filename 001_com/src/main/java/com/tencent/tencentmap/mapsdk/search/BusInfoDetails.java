package com.tencent.tencentmap.mapsdk.search;

import java.util.List;

/**
 * Detail result for one line. Price and times come as strings and dist as a float.
 */
public class BusInfoDetails {
	
	public String uid = null;
	public String name = null; // eg. name="2路"
	public float dist = 0;
	public String reverse = null;
	public String price = null;
	public String endtime = null;
	public String starttime = null;
	public String from = null;
	public String to = null;
	public List points = null;               // List<GeoPoint> the points of the bus line
	public List busstations = null;          // List<BusStation>
}
