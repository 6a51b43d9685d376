/*
 * Rebuilds a WeatherInfo from a Parcel by reading its fields one after another in a fixed order.
 */
package com.tencent.qlauncher.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return readWeatherInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return null;
    }

    /**
     * Parcels carry no field names, so the reads must match the writer's sequence exactly: eleven
     * strings, a long, four strings, then two ints. Any change in order or type shifts every later
     * field.
     */
    private static WeatherInfo readWeatherInfo(Parcel in) {
        WeatherInfo info = new WeatherInfo();
        info.mCityName = in.readString();
        info.mMaxT = in.readString();
        info.mMinT = in.readString();
        info.mWeatherIndex = in.readString();
        info.mWeather = in.readString();
        info.mWind = in.readString();
        info.mWindPower = in.readString();
        info.mWeatherDescription = in.readString();
        info.mDay = in.readString();
        info.mWeek = in.readString();
        info.mLunarYear = in.readString();
        info.mQueryTime = in.readLong();
        info.mAQIDes = in.readString();
        info.mAQI = in.readString();
        info.mCurrentT = in.readString();
        info.mClothes = in.readString();
        info.mDayWeaIndex = in.readInt();
        info.mNightWeaIndex = in.readInt();
        return info;
    }
}
