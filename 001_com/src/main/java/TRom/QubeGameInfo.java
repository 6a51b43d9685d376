/*
 * Describes a game as a JCE struct: a package string, a short name, a zone type and a zone id.
 * writeTo encodes these under tags 0 to 3 and readFrom decodes the same tags back into the fields.
 * The two strings are skipped when null, and the two ints are always written. display and
 * displaySimple render the four fields into a StringBuilder.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QubeGameInfo extends JceStruct
  implements Cloneable
{
  static int cache_eZoneType = 0;
  public String sGamePkg = "";
  public String sGameShort = "";
  /**
   * Held as a plain int: any int value is stored, written and read unchanged.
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
      // All four fields must match through JceUtil.equals, compared in declaration order; a null
      // argument gives false.
      if ((JceUtil.equals(this.sGamePkg, info.sGamePkg)) && (JceUtil.equals(this.sGameShort, info.sGameShort)) && (JceUtil.equals(this.eZoneType, info.eZoneType)) && (JceUtil.equals(this.iZoneID, info.iZoneID))) {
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
      // The class implements Cloneable, so the catch branch is not expected to run.
      copy = super.clone();
    }
    catch (CloneNotSupportedException exception)
    {
      assert (false);
    }
    return copy;
  }
  
  public final void writeTo(JceOutputStream writer)
  {
    // The strings are written only when non-null, while tags 2 and 3 follow on every call. For
    // example, with sGameShort null, the output carries tags 0, 2 and 3.
    if (this.sGamePkg != null) {
      writer.write(this.sGamePkg, 0);
    }
    if (this.sGameShort != null) {
      writer.write(this.sGameShort, 1);
    }
    writer.write(this.eZoneType, 2);
    writer.write(this.iZoneID, 3);
  }
  
  public final void readFrom(JceInputStream reader)
  {
    // The ints pass their current values to the reader and are marked not required, so a missing
    // tag 2 or 3 keeps the value they already had.
    this.sGamePkg = reader.readString(0, false);
    this.sGameShort = reader.readString(1, false);
    this.eZoneType = reader.read(this.eZoneType, 2, false);
    this.iZoneID = reader.read(this.iZoneID, 3, false);
  }
  
  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sGamePkg, "sGamePkg");
    displayer.display(this.sGameShort, "sGameShort");
    displayer.display(this.eZoneType, "eZoneType");
    displayer.display(this.iZoneID, "iZoneID");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The flag is false only for iZoneID, the last field.
    displayer.displaySimple(this.sGamePkg, true);
    displayer.displaySimple(this.sGameShort, true);
    displayer.displaySimple(this.eZoneType, true);
    displayer.displaySimple(this.iZoneID, false);
  }
}
