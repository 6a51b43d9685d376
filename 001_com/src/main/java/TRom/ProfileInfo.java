/*
 * Holds a group id and a match status as a JCE struct. writeTo encodes the two ints under tags 0
 * and 1, readFrom decodes the same tags back into the fields, and display and displaySimple render
 * them as text. A value written under one tag is only read back into the field that reads that
 * same tag, so the numbers in writeTo and readFrom must stay paired.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ProfileInfo extends JceStruct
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
      // Both ints must match for the result to be true; a null argument gives false.
      if ((JceUtil.equals(this.iGroupId, info.iGroupId)) && (JceUtil.equals(this.iMatchStatus, info.iMatchStatus))) {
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
  
  public final void writeTo(JceOutputStream writer)
  {
    // Primitive fields cannot be null, so both are written with no guard, and a value of 0 is
    // written like any other.
    writer.write(this.iGroupId, 0);
    writer.write(this.iMatchStatus, 1);
  }
  
  public final void readFrom(JceInputStream reader)
  {
    // Each read passes the field's current value and false for required, so a stream that lacks a
    // tag leaves that field unchanged.
    this.iGroupId = reader.read(this.iGroupId, 0, false);
    this.iMatchStatus = reader.read(this.iMatchStatus, 1, false);
  }
  
  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.iGroupId, "iGroupId");
    displayer.display(this.iMatchStatus, "iMatchStatus");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The flag is true on the first field and false only on the last, so it marks whether another
    // field follows in the compact form.
    displayer.displaySimple(this.iGroupId, true);
    displayer.displaySimple(this.iMatchStatus, false);
  }
}
