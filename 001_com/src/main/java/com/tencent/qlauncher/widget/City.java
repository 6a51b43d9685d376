/*
 * Holds one place record, with Chinese, pinyin and English names, a postID key, a refresh time and
 * a location flag. It moves that record between database cursors, ContentValues, Parcels and
 * display text. Each parse method reads a different subset of columns, so which fields are set
 * depends on which cursor filled the object. Equality and hashing use postID alone. The locale
 * getters pick the Chinese or English name through RemoteEnv.
 */
package com.tencent.qlauncher.widget;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.Locale;

public class City implements Parcelable {
    String province;
    String city;
    String name;
    String pinyin;
    /**
     * Filled from the column "py", not "name_py".
     */
    String name_py;
    String city_py;
    String postID;
    long refreshTime;
    /**
     * Stored as an int in the database and parcel; any nonzero value reads as true in
     * getIsLocation.
     */
    int isLocation;
    String province_en;
    String city_en;
    String name_en;
    
    
    public City() {
    }

    public City(String province, String city, String name, String pinyin, String name_py,
                String city_py, String name_en) {
        this.province = province;
        this.city = city;
        this.name = name;
        this.pinyin = pinyin;
        this.name_py = name_py;
        this.city_py = city_py;
        this.name_en = name_en;
    }
    
    /**
     * The cursor must sit on a row that has every column named here; province_en, refreshTime and
     * isLocation are left untouched.
     */
    public void parseFullFromCityCursor(Cursor cursor) {
        this.province = cursor.getString(cursor.getColumnIndex("province"));
        this.city = cursor.getString(cursor.getColumnIndex("city"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
        this.name_py = cursor.getString(cursor.getColumnIndex("py"));
        this.city_py = cursor.getString(cursor.getColumnIndex("city_py"));
        this.city_en = cursor.getString(cursor.getColumnIndex("city_en"));
        this.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
        this.postID = cursor.getString(cursor.getColumnIndex("postID"));
    }

    
    /**
     * Reads the same columns as parseFromTmpCityCursor except refreshTime and isLocation, which
     * keep their current values.
     */
    public void parseTmpFromCityCursor(Cursor cursor) {
        this.city = cursor.getString(cursor.getColumnIndex("city"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.city_en = cursor.getString(cursor.getColumnIndex("city_en"));
        this.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
        this.postID = cursor.getString(cursor.getColumnIndex("postID"));
    }
    
    /**
     * Only the name, English name and postID are read; every other field keeps its value.
     */
    public void parseFromHotCityCursor(Cursor cursor) {
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
        this.postID = cursor.getString(cursor.getColumnIndex("postID"));
    }
    
    public void parseFromTmpCityCursor(Cursor cursor) {
        this.city = cursor.getString(cursor.getColumnIndex("city"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.city_en = cursor.getString(cursor.getColumnIndex("city_en"));
        this.name_en = cursor.getString(cursor.getColumnIndex("name_en"));
        this.postID = cursor.getString(cursor.getColumnIndex("postID"));
        this.refreshTime = cursor.getLong(cursor.getColumnIndex("refreshTime"));
        this.isLocation = cursor.getInt(cursor.getColumnIndex("isLocation"));
    }
    
    public ContentValues getValuesFromTmpCity() {
        ContentValues v = new ContentValues();
        v.put("city", this.city);
        v.put("name", this.name);
        v.put("city_en", this.city_en);
        v.put("name_en", this.name_en);
        v.put("postID", this.postID);
        // refreshTime is always stored as 0 whatever the field holds, while isLocation is copied;
        // province and the pinyin fields are not stored.
        v.put("refreshTime", 0L);
        v.put("isLocation", this.isLocation);
        return v;
    }
    
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }
    
    public void setCity(String city) {
        this.city = city;
    }
    
    public String getCity_EN() {
        return city_en;
    }
    
    public void setCity_EN(String city_en) {
        this.city_en = city_en;
    }
    
    public String getLocaleCity() {
        // Chooses city under a Chinese locale and city_en otherwise.
        return RemoteEnv.isChineseLocale(LauncherApp.getInstance())? city : city_en;
    }

    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName_EN() {
        return name_en;
    }
    
    public void setName_EN(String name_en) {
        this.name_en = name_en;
    }
    
    public String getLocaleName() {
        return RemoteEnv.isChineseLocale(LauncherApp.getInstance())? name : name_en;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getNamePy() {
        return name_py;
    }

    public String getCityPy() {
        return city_py;
    }
    
    public void setNamePy(String name_py) {
        this.name_py = name_py;
    }
    
    public void setCityPy(String city_py) {
        this.city_py = city_py;
    }
    
    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }
    
    public boolean getIsLocation() {
        return isLocation != 0;
    }
    
    public void setIsLocation(int isLocation) {
        this.isLocation = isLocation;
    }
    
    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which compares only postID; a null postID hashes to 0.
        return this.postID != null? this.postID.hashCode() : 0;
    }
    
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else if (object == this) {
            return true;
        } else if (object instanceof City) {
            City other = (City) object;
            // Only a non-null postID can make two distinct objects equal: two cities with the same
            // postID but different names are equal, and two with null postIDs never are.
            if (this.postID != null && this.postID.equals(other.getPostID())) {
                return true;
            }
        }
        return false;
    }

    public String toSimpleString() {
        // Falls back to city when name is empty.
        if(TextUtils.isEmpty(name))
            return city;
        else
            return name;
    }
    
    public String toDetailedString() {
        // Prefers name followed by city, then by province, in brackets: name "A" and city "B" give
        // "A (B)"; with no name, city "B" and province "P" give "B (P)".
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(city)) {
                return name + " (" + city + ")";
            } else if (!TextUtils.isEmpty(province)) {
                return name + " (" + province + ")";
            } else {
                return name;
            }
        } else {
            if (!TextUtils.isEmpty(province)) {
                return city + " (" + province + ")";
            } else {
                return city;
            }
        }
    }
    

    public boolean match(String strMatch) {
        // A prefix test of the query against pinyin, name_py, name, city, city_py and the
        // lower-cased city_en. Only city_en ignores case: for city_en "Beijing", the query "bei"
        // matches, while "Bei" matches only if another field starts with it. All six fields must
        // be non-null.
        if (TextUtils.isEmpty(strMatch)) {
            return false;
        } else if (pinyin.startsWith(strMatch)  || name_py.startsWith(strMatch) ||
                name.startsWith(strMatch) || city.startsWith(strMatch) || city_py.startsWith(strMatch) ||
                city_en.toLowerCase(Locale.getDefault()).startsWith(strMatch)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "City [province=" + province + ", city=" + city + ", name=" + name + ", pinyin="
               + pinyin + ", name_py=" + name_py + ", city_py=" + city_py + ", postID=" + postID
               + ", refreshTime=" + refreshTime + ", isLocation=" + isLocation + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here is the parcel format: province, city, name, pinyin, name_py,
        // city_py, postID, refreshTime, isLocation, then the three English names; CREATOR must
        // read them in the same order.
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(name);
        parcel.writeString(pinyin);
        parcel.writeString(name_py);
        parcel.writeString(city_py);
        parcel.writeString(postID);
        parcel.writeLong(refreshTime);
        parcel.writeInt(isLocation);
        parcel.writeString(province_en);
        parcel.writeString(city_en);
        parcel.writeString(name_en);
        
    }
    
    /**
     * Android finds this static field by the name CREATOR to rebuild City objects from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new CityCreator();
}
