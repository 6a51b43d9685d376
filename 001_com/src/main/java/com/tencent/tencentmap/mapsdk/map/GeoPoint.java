/*
 * Holds a map position as latitude and longitude in millionths of a degree and writes it to a
 * Parcel as two ints, latitude first. Two points are equal only when they are the same class with
 * equal values, and hashCode uses the same two values, so the two agree. Points can be changed
 * through the setters; Copy returns a separate instance with the same values.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPoint
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    public final Object createFromParcel(Parcel parcel)
    {
      // Reads latitude then longitude, the order writeToParcel writes them.
      return new GeoPoint(parcel);
    }

    public final Object[] newArray(int size)
    {
      return new GeoPoint[size];
    }
  };
  private int latitudeE6 = 0;
  private int longitudeE6 = 0;

  private GeoPoint(Parcel parcel)
  {
    this.latitudeE6 = parcel.readInt();
    this.longitudeE6 = parcel.readInt();
  }

  public GeoPoint(int latitudeE6, int longitudeE6)
  {
    this.latitudeE6 = latitudeE6;
    this.longitudeE6 = longitudeE6;
  }

  public int describeContents()
  {
    return 0;
  }

  public boolean equals(Object other)
  {
    boolean equal = false;
    if ((other != null) && (other.getClass() == getClass()))
    {
      GeoPoint point = (GeoPoint)other;
      if ((this.latitudeE6 == point.latitudeE6) && (this.longitudeE6 == point.longitudeE6))
        equal = true;
    }
    return equal;
  }

  public int getLatitudeE6()
  {
    return this.latitudeE6;
  }

  public int getLongitudeE6()
  {
    return this.longitudeE6;
  }

  public int hashCode()
  {
    // E.g. latitude 2 and longitude 3 hash to 7*3 + 11*2 = 43.
    return 7 * this.longitudeE6 + 11 * this.latitudeE6;
  }

  public void setLatitudeE6(int latitudeE6)
  {
    this.latitudeE6 = latitudeE6;
  }

  public void setLongitudeE6(int longitudeE6)
  {
    this.longitudeE6 = longitudeE6;
  }

  public String toString()
  {
    // Latitude first, e.g. 39906000,116397000.
    return this.latitudeE6 + "," + this.longitudeE6;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.latitudeE6);
    parcel.writeInt(this.longitudeE6);
  }

  public GeoPoint Copy()
  {
    return new GeoPoint(this.latitudeE6, this.longitudeE6);
  }
}
