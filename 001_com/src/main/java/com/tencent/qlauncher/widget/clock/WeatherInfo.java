/*
 * Holds one day's weather for a city and moves it between three forms: from a QubeWeather response
 * via getWeatherInfo, into ContentValues for a database row, and into a Parcel. The same public
 * fields feed all three paths, so a new field has to be added to each path that should carry it.
 */
package com.tencent.qlauncher.widget.clock;

import OPT.QubeWeather;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WeatherInfo implements Parcelable, Serializable {
 	private static final long serialVersionUID = 8328475057585167167L;
    public static final Parcelable.Creator CREATOR = new WeatherInfoCreator();
    public String mCityName;
    public String mMaxT;
    public String mMinT;
    public String mWeatherIndex;
    public String mWeather;
    public String mWind;
    public String mWindPower;
    public String mWeatherDescription;
    public String mDay;
    public String mWeek;
    public String mLunarYear;
    public String mAQIDes;
    public String mAQI;
    public long mQueryTime;
    
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order is the wire format, with mQueryTime coming before the two AQI strings. Whatever
	 * reads the parcel has to take the fields in exactly this order.
	 */
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(mCityName);
		out.writeString(mMaxT);
		out.writeString(mMinT);
		out.writeString(mWeatherIndex);
		out.writeString(mWeather);
		out.writeString(mWind);
		out.writeString(mWindPower);
		out.writeString(mWeatherDescription);
		out.writeString(mDay);
		out.writeString(mWeek);
		out.writeString(mLunarYear);	
		out.writeLong(mQueryTime);
		out.writeString(mAQIDes);
		out.writeString(mAQI);
	}

	/**
	 * Keys are column names. mWind, mWindPower and mWeatherDescription are parcelled but not
	 * stored here.
	 */
	public void onAddToDatabase(ContentValues values) {
		values.put("city_name", mCityName);
		values.put("max_t", mMaxT);
		values.put("min_t", mMinT);
		values.put("weather_index", mWeatherIndex);
		values.put("weather_text", mWeather);
		values.put("week", mWeek);
		values.put("day", mDay);
		values.put("lunar_year", mLunarYear);
		values.put("query_time", mQueryTime);
		values.put("AQIDes", mAQIDes);
		values.put("AQI", mAQI);
	}

	public static WeatherInfo getWeatherInfo(QubeWeather info, String cityName) {
		WeatherInfo weatherInfo = new WeatherInfo();
		weatherInfo.mCityName        = cityName;
		weatherInfo.mMinT            = info.minT;
		weatherInfo.mMaxT            = info.maxT;
		weatherInfo.mDay             = info.day;
		weatherInfo.mWeather         = info.weather;
		weatherInfo.mWind            = info.wind;
		weatherInfo.mWindPower       = info.windPower;
		weatherInfo.mWeek            = info.week;
		weatherInfo.mLunarYear       = info.lunarYear;
		weatherInfo.mWeatherIndex    = info.weatherIndex;
		// Built by string concatenation, so a null part appears as the text null. For example,
		// sunny, a null wind and power 3 give "sunny null 3".
		weatherInfo.mWeatherDescription = (weatherInfo.mWeather + " "
		        						+ weatherInfo.mWind + " "
		        						+ weatherInfo.mWindPower);
		// Stamps the moment this object was built from the response.
		weatherInfo.mQueryTime = System.currentTimeMillis();
		weatherInfo.mAQIDes = info.aqiDes;
		weatherInfo.mAQI = info.aqi;
		return weatherInfo;
	}
}
