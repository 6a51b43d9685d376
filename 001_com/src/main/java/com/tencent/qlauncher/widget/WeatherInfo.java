/*
 * Holds one city's weather snapshot and moves it between three forms: it is built from a
 * QubeWeather response by getWeatherInfo, flattened into a Parcel by writeToParcel, and turned
 * into database columns by onAddToDatabase. getWeatherInfo takes the city name from the caller and
 * stamps the query time itself. The parcel path writes mWind, mWindPower and mWeatherDescription,
 * while the database path leaves those three fields out.
 */
package com.tencent.qlauncher.widget;

import OPT.QubeWeather;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Real Weather Info
 * 
 */
public class WeatherInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 8328475057585167167L;

	/**
	 * Parcel-based rebuilding of a WeatherInfo goes through this creator. It must read the values
	 * in the exact order writeToParcel writes them.
	 */
	public static final Parcelable.Creator CREATOR = new WeatherInfoCreator();

    public String mCityName;
    public int mDayWeaIndex;
    public int mNightWeaIndex;

    public String mMinT;
    public String mMaxT;
    public String mDay;
    public String mWeek;
    public String mLunarYear;
    public String mWeatherIndex;
    public String mWeather;
    public String mWeatherDescription;
    public String mWind;
    public String mWindPower;
    public String mAQIDes;
    public String mAQI;
    public String mCurrentT;
    public String mClothes;
    public long mQueryTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here does not follow the declaration order. Any change to this sequence
		// must be matched on the reading side, or the fields will be read into the wrong places.
		dest.writeString(mCityName);
		dest.writeString(mMaxT);
		dest.writeString(mMinT);
		dest.writeString(mWeatherIndex);
		dest.writeString(mWeather);
        dest.writeString(mWind);
        dest.writeString(mWindPower);
		dest.writeString(mWeatherDescription);
		dest.writeString(mDay);
        dest.writeString(mWeek);
        dest.writeString(mLunarYear);
        dest.writeLong(mQueryTime);
        dest.writeString(mAQIDes);
        dest.writeString(mAQI);
        dest.writeString(mCurrentT);
        dest.writeString(mClothes);
        dest.writeInt(mDayWeaIndex);
        dest.writeInt(mNightWeaIndex);
	}

	public void onAddToDatabase(ContentValues values) {
		// Column order here does not matter, unlike the parcel order, because ContentValues is
		// keyed by column name.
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
        values.put("current_t", mCurrentT);
        values.put("clothes", mClothes);
        values.put("day_weather_index",mDayWeaIndex);
        values.put("night_weather_index",mNightWeaIndex);
    }

	public static WeatherInfo getWeatherInfo(QubeWeather qubeWeather, String cityName) {
	    WeatherInfo info = new WeatherInfo();
	    info.mCityName = cityName;
	    info.mMinT = qubeWeather.sMinT;
	    info.mMaxT = qubeWeather.sMaxT;
	    info.mDay = qubeWeather.sTim;
	    info.mWeather = qubeWeather.sDweather;
	    info.mWind = qubeWeather.sWind;
	    info.mWindPower = qubeWeather.sWindPower;
	    info.mWeek = qubeWeather.sWeek;
	    info.mLunarYear = qubeWeather.sLunarYear;
	    // The day index comes from the top-level sDWeaIndex as a string. The integer day and night
	    // indices are taken from stDetail below.
	    info.mWeatherIndex = qubeWeather.sDWeaIndex;
	    // The description joins the day weather, wind and wind power with single spaces, e.g.
	    // "Cloudy", "N", "3" gives "Cloudy N 3".
	    info.mWeatherDescription = qubeWeather.sDweather + " " + qubeWeather.sWind + " " + qubeWeather.sWindPower;
	    // The time is the local clock at conversion, not a value from the response.
	    info.mQueryTime = System.currentTimeMillis();
	    info.mAQIDes = qubeWeather.sAQIDes;
	    info.mAQI = qubeWeather.sAQI;
	    info.mCurrentT = qubeWeather.sNewCurT;
	    info.mClothes = qubeWeather.sClothing;
	    // When stDetail is absent, both integer indices keep the int default of 0.
	    if (qubeWeather.stDetail != null) {
	    	info.mDayWeaIndex = qubeWeather.stDetail.nDayWeaIndex;
	    	info.mNightWeaIndex = qubeWeather.stDetail.nNightWeaIndex;
	    }
	    return info;
    }

}
