/*
 * Holds a geographic location record (longitude, latitude, a chain of address strings from nation
 * down to house number, a free-form address, a name and an integer uid) and moves it through the
 * JCE tagged binary format. readFrom and writeTo give each field a fixed tag from 0 to 12, and the
 * two must keep the same numbers for a record to survive a round trip. display and displaySimple
 * print the fields in that same tag order. The other methods are constructors, accessors, equality
 * and cloning; none of them keeps state outside the instance.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FindGeoInfo
  extends JceStruct
  implements Cloneable
{
  /**
   * Fields are declared in a different order from their tags: dLongitude is tag 0, dLatitude tag
   * 1, the strings tags 2 to 11, and iUid tag 12. Only readFrom and writeTo fix the wire layout,
   * so reordering declarations changes nothing on the wire.
   */
  public double dLongitude = 0.0D;
  public int iUid = 0;
  public double dLatitude = 0.0D;
  /**
   * The strings start as "" rather than null, so a freshly built instance writes every string tag.
   * Only a string later set to null is left out by writeTo.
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
   * Prints one labelled line per field at the given indent level, in tag order rather than
   * declaration order, so iUid comes last even though it is declared second.
   */
  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.dLongitude, "dLongitude");
    displayer.display(this.dLatitude, "dLatitude");
    displayer.display(this.sNation, "sNation");
    displayer.display(this.sProvince, "sProvince");
    displayer.display(this.sCity, "sCity");
    displayer.display(this.sDistrict, "sDistrict");
    displayer.display(this.sTown, "sTown");
    displayer.display(this.sVillage, "sVillage");
    displayer.display(this.sStreet, "sStreet");
    displayer.display(this.sNumber, "sNumber");
    displayer.display(this.sAddr, "sAddr");
    displayer.display(this.sName, "sName");
    displayer.display(this.iUid, "iUid");
  }
  
  /**
   * Prints the same fields unlabelled and in the same order. The boolean passed to each call is
   * true for every field but the last, iUid, so separators appear only between values.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.dLongitude, true);
    displayer.displaySimple(this.dLatitude, true);
    displayer.displaySimple(this.sNation, true);
    displayer.displaySimple(this.sProvince, true);
    displayer.displaySimple(this.sCity, true);
    displayer.displaySimple(this.sDistrict, true);
    displayer.displaySimple(this.sTown, true);
    displayer.displaySimple(this.sVillage, true);
    displayer.displaySimple(this.sStreet, true);
    displayer.displaySimple(this.sNumber, true);
    displayer.displaySimple(this.sAddr, true);
    displayer.displaySimple(this.sName, true);
    displayer.displaySimple(this.iUid, false);
  }
  
  /**
   * Returns false for null. Otherwise it compares all thirteen fields pairwise through
   * JceUtil.equals in tag order and stops at the first mismatch, so two records match only when
   * coordinates, every address string and the uid all agree.
   */
  public final boolean equals(Object other)
  {
    boolean result = false;
    if (other != null)
    {
      FindGeoInfo info = (FindGeoInfo)other;
      if ((JceUtil.equals(this.dLongitude, info.dLongitude)) && (JceUtil.equals(this.dLatitude, info.dLatitude)) && (JceUtil.equals(this.sNation, info.sNation)) && (JceUtil.equals(this.sProvince, info.sProvince)) && (JceUtil.equals(this.sCity, info.sCity)) && (JceUtil.equals(this.sDistrict, info.sDistrict)) && (JceUtil.equals(this.sTown, info.sTown)) && (JceUtil.equals(this.sVillage, info.sVillage)) && (JceUtil.equals(this.sStreet, info.sStreet)) && (JceUtil.equals(this.sNumber, info.sNumber)) && (JceUtil.equals(this.sAddr, info.sAddr)) && (JceUtil.equals(this.sName, info.sName)) && (JceUtil.equals(this.iUid, info.iUid))) {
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
   * Reads tags 0 to 12 in ascending order, all marked optional. The primitive reads pass the
   * field's current value as the default, so if the stream lacks, say, tag 12, iUid keeps whatever
   * it held before the call, 0 on a new instance.
   */
  public final void readFrom(JceInputStream input)
  {
    this.dLongitude = input.read(this.dLongitude, 0, false);
    this.dLatitude = input.read(this.dLatitude, 1, false);
    this.sNation = input.readString(2, false);
    this.sProvince = input.readString(3, false);
    this.sCity = input.readString(4, false);
    this.sDistrict = input.readString(5, false);
    this.sTown = input.readString(6, false);
    this.sVillage = input.readString(7, false);
    this.sStreet = input.readString(8, false);
    this.sNumber = input.readString(9, false);
    this.sAddr = input.readString(10, false);
    this.sName = input.readString(11, false);
    this.iUid = input.read(this.iUid, 12, false);
  }
  
  /**
   * The two doubles and iUid are written unconditionally. Each string is written only when
   * non-null, so a null sCity sends no tag 4, and a reader then treats that tag as absent. Tag
   * numbers here must stay identical to those in readFrom.
   */
  public final void writeTo(JceOutputStream output)
  {
    output.write(this.dLongitude, 0);
    output.write(this.dLatitude, 1);
    if (this.sNation != null) {
      output.write(this.sNation, 2);
    }
    if (this.sProvince != null) {
      output.write(this.sProvince, 3);
    }
    if (this.sCity != null) {
      output.write(this.sCity, 4);
    }
    if (this.sDistrict != null) {
      output.write(this.sDistrict, 5);
    }
    if (this.sTown != null) {
      output.write(this.sTown, 6);
    }
    if (this.sVillage != null) {
      output.write(this.sVillage, 7);
    }
    if (this.sStreet != null) {
      output.write(this.sStreet, 8);
    }
    if (this.sNumber != null) {
      output.write(this.sNumber, 9);
    }
    if (this.sAddr != null) {
      output.write(this.sAddr, 10);
    }
    if (this.sName != null) {
      output.write(this.sName, 11);
    }
    output.write(this.iUid, 12);
  }
  
  /**
   * Delegates to super.clone(). The class implements Cloneable, so the catch branch is not
   * expected to run; if it did, the assert fails only with assertions enabled, and otherwise the
   * method returns null.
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
      assert (false);
    }
    return copy;
  }
  
  public FindGeoInfo() {}
  
  /**
   * Arguments follow tag order, not declaration order: iUid is the last parameter although it is
   * declared second. Values are stored as given with no null check, so a null string passed here
   * is later left out by writeTo.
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
