package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Game record with two strings and two ints under tags 0 to 3.
 */
public final class QubeGameInfo extends h
  implements Cloneable
{
  /**
   * Static companion to eZoneType, kept in the same form as the cache fields of the other records;
   * nothing here reads it.
   */
  static int cache_eZoneType = 0;
  public String sGamePkg = "";
  public String sGameShort = "";
  /**
   * eZoneType is held as a plain int, so any value is accepted and nothing checks its range.
   */
  public int eZoneType = 0;
  public int iZoneID = 0;
  
  public final String className()
  {
    return "TRom.QubeGameInfo";
  }
  
  public final String fullClassName()
  {
    return "TRom.QubeGameInfo";
  }
  
  public QubeGameInfo() {}
  
  public QubeGameInfo(String sGamePkg, String sGameShort, int eZoneType, int iZoneID)
  {
    this.sGamePkg = sGamePkg;
    this.sGameShort = sGameShort;
    this.eZoneType = eZoneType;
    this.iZoneID = iZoneID;
  }
  
  public final String getSGamePkg()
  {
    return this.sGamePkg;
  }
  
  public final void setSGamePkg(String sGamePkg)
  {
    this.sGamePkg = sGamePkg;
  }
  
  public final String getSGameShort()
  {
    return this.sGameShort;
  }
  
  public final void setSGameShort(String sGameShort)
  {
    this.sGameShort = sGameShort;
  }
  
  public final int getEZoneType()
  {
    return this.eZoneType;
  }
  
  public final void setEZoneType(int eZoneType)
  {
    this.eZoneType = eZoneType;
  }
  
  public final int getIZoneID()
  {
    return this.iZoneID;
  }
  
  public final void setIZoneID(int iZoneID)
  {
    this.iZoneID = iZoneID;
  }
  
  public final boolean equals(Object object)
  {
    boolean result = false;
    if (object != null)
    {
      QubeGameInfo info = (QubeGameInfo)object;
      // All four fields take part in equality, including eZoneType and iZoneID.
      if ((i.a(this.sGamePkg, info.sGamePkg)) && (i.a(this.sGameShort, info.sGameShort)) && (i.a(this.eZoneType, info.eZoneType)) && (i.a(this.iZoneID, info.iZoneID))) {
        result = true;
      }
    }
    return result;
  }
  
  // No key fields are defined, so hashing is reported as unsupported
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception exception)
    {
      exception.printStackTrace(); }
    return 0;
  }
  
  public final Object clone()
  {
    Object copy = null;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException exception)
    {
      assert (false);
    }
    return copy;
  }
  
  /**
   * The strings at tags 0 and 1 are skipped when null; eZoneType and iZoneID are always written,
   * even when zero.
   */
  public final void writeTo(g writer)
  {
    if (this.sGamePkg != null) {
      writer.a(this.sGamePkg, 0);
    }
    if (this.sGameShort != null) {
      writer.a(this.sGameShort, 1);
    }
    writer.a(this.eZoneType, 2);
    writer.a(this.iZoneID, 3);
  }
  
  public final void readFrom(e reader)
  {
    this.sGamePkg = reader.a(0, false);
    this.sGameShort = reader.a(1, false);
    // The ints pass their current value along with the tag, unlike the strings above, which pass
    // only the tag.
    this.eZoneType = reader.a(this.eZoneType, 2, false);
    this.iZoneID = reader.a(this.iZoneID, 3, false);
  }
  
  public final void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sGamePkg, "sGamePkg");
    displayer.a(this.sGameShort, "sGameShort");
    displayer.a(this.eZoneType, "eZoneType");
    displayer.a(this.iZoneID, "iZoneID");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sGamePkg, true);
    displayer.a(this.sGameShort, true);
    displayer.a(this.eZoneType, true);
    // iZoneID is last, so it is the only field that passes false.
    displayer.a(this.iZoneID, false);
  }
}
