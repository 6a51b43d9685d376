/*
 * Holds a taxi estimate for one distance, with total fee, start fee, per-kilometre fee and time
 * text for both day and night.
 */
package com.tencent.tencentmap.mapsdk.route;

public class QTaxiInfo {

	public int distance = 0;
	public int dayTotalFee = 0;
	public int dayStartFee = 0;
	public int dayFeePerKM = 0;
	public String dayTime = null;
	public int nightTotalFee = 0;
	public int nightStartFee = 0;
	public int nightFeePerKM = 0;
	public String nightTime = null;
}
