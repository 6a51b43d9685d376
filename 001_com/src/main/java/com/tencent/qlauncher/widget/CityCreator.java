/*
 * Rebuilds a City from a parcel one field at a time, and makes City arrays for the Parcelable
 * machinery.
 */
package com.tencent.qlauncher.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a City in the order City.writeToParcel writes it.
 */
final class CityCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        City city = new City();
        // The reads must match writeToParcel in order and type. A swapped line shifts every later
        // field, so the long refreshTime or the int isLocation would be read from the wrong bytes.
        city.province = in.readString();
        city.city = in.readString();
        city.name = in.readString();
        city.pinyin = in.readString();
        city.name_py = in.readString();
        city.city_py = in.readString();
        city.postID = in.readString();
        city.refreshTime = in.readLong();
        city.isLocation = in.readInt();
        city.province_en = in.readString();
        city.city_en = in.readString();
        city.name_en = in.readString();
        return city;
    }

    @Override
    public final Object[] newArray(int size) {
        return new City[size];
    }
}
