package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Tagged record of two ints written under tags 0 and 1; writeTo and readFrom must keep the same
 * tag for each field.
 */
public final class ProfileInfo extends h
  implements Cloneable
{
  public int iGroupId = 0;
  public int iMatchStatus = 0;
  
  public final String className()
  {
    return "TRom.ProfileInfo";
  }
  
  public final String fullClassName()
  {
    return "TRom.ProfileInfo";
  }
  
  public ProfileInfo() {}
  
  public ProfileInfo(int iGroupId, int iMatchStatus)
  {
    this.iGroupId = iGroupId;
    this.iMatchStatus = iMatchStatus;
  }
  
  public final int getIGroupId()
  {
    return this.iGroupId;
  }
  
  public final void setIGroupId(int iGroupId)
  {
    this.iGroupId = iGroupId;
  }
  
  public final int getIMatchStatus()
  {
    return this.iMatchStatus;
  }
  
  public final void setIMatchStatus(int iMatchStatus)
  {
    this.iMatchStatus = iMatchStatus;
  }
  
  public final boolean equals(Object object)
  {
    boolean result = false;
    if (object != null)
    {
      ProfileInfo info = (ProfileInfo)object;
      // Two instances are equal only when both the group id and the match status match.
      if ((i.a(this.iGroupId, info.iGroupId)) && (i.a(this.iMatchStatus, info.iMatchStatus))) {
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
   * Both ints are always written, including zero, since primitives have no null to skip.
   */
  public final void writeTo(g writer)
  {
    writer.a(this.iGroupId, 0);
    writer.a(this.iMatchStatus, 1);
  }
  
  public final void readFrom(e reader)
  {
    // The current field value goes in with the tag, so each read starts from whatever the field
    // already holds.
    this.iGroupId = reader.a(this.iGroupId, 0, false);
    this.iMatchStatus = reader.a(this.iMatchStatus, 1, false);
  }
  
  public final void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.iGroupId, "iGroupId");
    displayer.a(this.iMatchStatus, "iMatchStatus");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    // Every field except the last passes true; the final field passes false, and a new field added
    // at the end would need to follow that pattern.
    displayer.a(this.iGroupId, true);
    displayer.a(this.iMatchStatus, false);
  }
}
