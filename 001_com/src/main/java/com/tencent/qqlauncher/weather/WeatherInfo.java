/*
 * Holds one city's weather, made up of its name, code, update time and an array of
 * WeatherForecast, and carries it as a Parcelable. writeToParcel writes the three strings and then
 * the array. The Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.tencent.qqlauncher.weather;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherInfo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new DragListener();

	public String cityName;

	public String cityCode;

	public String updateTime;

	private WeatherForecast[] forecasts;

	WeatherInfo(Parcel in) {
		this.cityName = in.readString();
		this.cityCode = in.readString();
		this.updateTime = in.readString();
		// Reads the array with the thread's context class loader and copies each element into a
		// WeatherForecast array. A null array leaves forecasts null.
		Parcelable[] parcelables = in.readParcelableArray(Thread
				.currentThread().getContextClassLoader());
		if (parcelables != null) {
			forecasts = new WeatherForecast[parcelables.length];
			System.arraycopy(parcelables, 0, forecasts, 0, parcelables.length);
		}
	}

	public WeatherInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cityName);
		dest.writeString(cityCode);
		dest.writeString(updateTime);
		dest.writeParcelableArray(forecasts, flags);
	}

	public final String getCityName() {
		return cityName;
	}

	/** 设置城市名称和代码 */
	public final void setCityNameAndCode(final String cityName, final String cityCode) {
		this.cityName = cityName;
		this.cityCode = cityCode;
	}

	public final WeatherForecast[] getForecasts() {
		// Returns the stored array itself, so a caller's changes to it affect this object.
		return forecasts;
	}

	public final void setForecasts(final WeatherForecast[] forecasts) {
		this.forecasts = forecasts;
	}
}
