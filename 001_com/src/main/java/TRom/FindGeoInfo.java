package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Tagged record for a located place: coordinates, a chain of address parts from nation down to
 * house number, a display name and a user id. Each field has a fixed numeric tag shared by
 * readFrom and writeTo.
 */
public final class FindGeoInfo
  extends h
  implements Cloneable
{
  /**
   * Tag 0. Longitude and latitude are always written, even when they are still 0.0.
   */
  public double dLongitude = 0.0D;
  public int iUid = 0;
  public double dLatitude = 0.0D;
  /**
   * String fields start as "" rather than null. writeTo skips a string field only when it has been
   * set to null.
   */
  public String sNation = "";
  public String sProvince = "";
  public String sCity = "";
  public String sDistrict = "";
  public String sTown = "";
  public String sVillage = "";
  public String sStreet = "";
  public String sNumber = "";
  public String sAddr = "";
  public String sName = "";
  
  public final String className()
  {
    return "TRom.FindGeoInfo";
  }
  
  public final String fullClassName()
  {
    return "TRom.FindGeoInfo";
  }
  
  /**
   * Prints every field with its name, in tag order, which differs from the declaration order
   * above.
   */
  public final void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.dLongitude, "dLongitude");
    displayer.a(this.dLatitude, "dLatitude");
    displayer.a(this.sNation, "sNation");
    displayer.a(this.sProvince, "sProvince");
    displayer.a(this.sCity, "sCity");
    displayer.a(this.sDistrict, "sDistrict");
    displayer.a(this.sTown, "sTown");
    displayer.a(this.sVillage, "sVillage");
    displayer.a(this.sStreet, "sStreet");
    displayer.a(this.sNumber, "sNumber");
    displayer.a(this.sAddr, "sAddr");
    displayer.a(this.sName, "sName");
    displayer.a(this.iUid, "iUid");
  }
  
  /**
   * Same order as display. Only the last field passes false, so if a field is added, the false
   * must move to the new last call.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.dLongitude, true);
    displayer.a(this.dLatitude, true);
    displayer.a(this.sNation, true);
    displayer.a(this.sProvince, true);
    displayer.a(this.sCity, true);
    displayer.a(this.sDistrict, true);
    displayer.a(this.sTown, true);
    displayer.a(this.sVillage, true);
    displayer.a(this.sStreet, true);
    displayer.a(this.sNumber, true);
    displayer.a(this.sAddr, true);
    displayer.a(this.sName, true);
    displayer.a(this.iUid, false);
  }
  
  public final boolean equals(Object other)
  {
    boolean result = false;
    if (other != null)
    {
      FindGeoInfo info = (FindGeoInfo)other;
      if ((i.a(this.dLongitude, info.dLongitude)) && (i.a(this.dLatitude, info.dLatitude)) && (i.a((Object)this.sNation, (Object)info.sNation)) && (i.a((Object)this.sProvince, (Object)info.sProvince)) && (i.a((Object)this.sCity, (Object)info.sCity)) && (i.a((Object)this.sDistrict, (Object)info.sDistrict)) && (i.a((Object)this.sTown, (Object)info.sTown)) && (i.a((Object)this.sVillage, (Object)info.sVillage)) && (i.a((Object)this.sStreet, (Object)info.sStreet)) && (i.a((Object)this.sNumber, (Object)info.sNumber)) && (i.a((Object)this.sAddr, (Object)info.sAddr)) && (i.a((Object)this.sName, (Object)info.sName)) && (i.a(this.iUid, info.iUid))) {
        result = true;
      }
    }
    return result;
  }
  
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return 0;
  }
  
  /**
   * Each tag number must match the one writeTo uses for the same field. Changing or reusing a tag
   * breaks exchange with peers that use the old numbering.
   */
  public final void readFrom(e input)
  {
    // The current value is passed in as the field's default, and false marks the tag as optional.
    this.dLongitude = input.a(this.dLongitude, 0, false);
    this.dLatitude = input.a(this.dLatitude, 1, false);
    // Strings take no current value here, so the field is overwritten with whatever the reader
    // returns for tag 2.
    this.sNation = input.a(2, false);
    this.sProvince = input.a(3, false);
    this.sCity = input.a(4, false);
    this.sDistrict = input.a(5, false);
    this.sTown = input.a(6, false);
    this.sVillage = input.a(7, false);
    this.sStreet = input.a(8, false);
    this.sNumber = input.a(9, false);
    this.sAddr = input.a(10, false);
    this.sName = input.a(11, false);
    // Tag 12 is the last tag. New fields need tags above 12 so existing readers keep working.
    this.iUid = input.a(this.iUid, 12, false);
  }
  
  /**
   * Numeric fields are always written. A null string is left out entirely, so the receiver sees
   * that tag as absent, not as "".
   */
  public final void writeTo(g output)
  {
    output.a(this.dLongitude, 0);
    output.a(this.dLatitude, 1);
    if (this.sNation != null) {
      output.a(this.sNation, 2);
    }
    if (this.sProvince != null) {
      output.a(this.sProvince, 3);
    }
    if (this.sCity != null) {
      output.a(this.sCity, 4);
    }
    if (this.sDistrict != null) {
      output.a(this.sDistrict, 5);
    }
    if (this.sTown != null) {
      output.a(this.sTown, 6);
    }
    if (this.sVillage != null) {
      output.a(this.sVillage, 7);
    }
    if (this.sStreet != null) {
      output.a(this.sStreet, 8);
    }
    if (this.sNumber != null) {
      output.a(this.sNumber, 9);
    }
    if (this.sAddr != null) {
      output.a(this.sAddr, 10);
    }
    if (this.sName != null) {
      output.a(this.sName, 11);
    }
    output.a(this.iUid, 12);
  }
  
  /**
   * super.clone copies fields one by one, so the copy shares its String instances with the
   * original. That is harmless here because strings are immutable.
   */
  public final Object clone()
  {
    Object copy = null;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      // Unreachable in practice, since this class implements Cloneable. If assertions are
      // disabled, null would be returned.
      assert (false);
    }
    return copy;
  }
  
  public FindGeoInfo() {}
  
  /**
   * Stores the arguments as given, with no copying or null checks. Null strings are later omitted
   * by writeTo.
   */
  public FindGeoInfo(double dLongitude, double dLatitude, String sNation, String sProvince, String sCity, String sDistrict, String sTown, String sVillage, String sStreet, String sNumber, String sAddr, String sName, int iUid)
  {
    this.dLongitude = dLongitude;
    this.dLatitude = dLatitude;
    this.sNation = sNation;
    this.sProvince = sProvince;
    this.sCity = sCity;
    this.sDistrict = sDistrict;
    this.sTown = sTown;
    this.sVillage = sVillage;
    this.sStreet = sStreet;
    this.sNumber = sNumber;
    this.sAddr = sAddr;
    this.sName = sName;
    this.iUid = iUid;
  }
  
  public final double getDLongitude()
  {
    return this.dLongitude;
  }
  
  public final void setDLongitude(double dLongitude)
  {
    this.dLongitude = dLongitude;
  }
  
  public final double getDLatitude()
  {
    return this.dLatitude;
  }
  
  public final void setDLatitude(double dLatitude)
  {
    this.dLatitude = dLatitude;
  }
  
  public final String getSNation()
  {
    return this.sNation;
  }
  
  public final void setSNation(String sNation)
  {
    this.sNation = sNation;
  }
  
  public final String getSProvince()
  {
    return this.sProvince;
  }
  
  public final void setSProvince(String sProvince)
  {
    this.sProvince = sProvince;
  }
  
  public final String getSCity()
  {
    return this.sCity;
  }
  
  public final void setSCity(String sCity)
  {
    this.sCity = sCity;
  }
  
  public final String getSDistrict()
  {
    return this.sDistrict;
  }
  
  public final void setSDistrict(String sDistrict)
  {
    this.sDistrict = sDistrict;
  }
  
  public final String getSTown()
  {
    return this.sTown;
  }
  
  public final void setSTown(String sTown)
  {
    this.sTown = sTown;
  }
  
  public final String getSVillage()
  {
    return this.sVillage;
  }
  
  public final void setSVillage(String sVillage)
  {
    this.sVillage = sVillage;
  }
  
  public final String getSStreet()
  {
    return this.sStreet;
  }
  
  public final void setSStreet(String sStreet)
  {
    this.sStreet = sStreet;
  }
  
  public final String getSNumber()
  {
    return this.sNumber;
  }
  
  public final void setSNumber(String sNumber)
  {
    this.sNumber = sNumber;
  }
  
  public final String getSAddr()
  {
    return this.sAddr;
  }
  
  public final void setSAddr(String sAddr)
  {
    this.sAddr = sAddr;
  }
  
  public final String getSName()
  {
    return this.sName;
  }
  
  public final void setSName(String sName)
  {
    this.sName = sName;
  }
  
  public final int getIUid()
  {
    return this.iUid;
  }
  
  public final void setIUid(int iUid)
  {
    this.iUid = iUid;
  }
}
