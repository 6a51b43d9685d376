/*
 * Holds one entry keyed by sKey, with an element type, a deadline, a type, a number and a max/min
 * pair, serialized as JCE tags 0 to 6. writeTo and readFrom use the same tag numbers in the same
 * order and must be changed together. The display methods print the fields in that order for
 * logging, and equals compares all seven through JceUtil.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RedDotDiffInfo extends JceStruct
  implements Cloneable
{
  static int cache_eElementType = 0;
  static int cache_eType = 0;
  public int eElementType = 0;
  public String sKey = "";
  /**
   * Held as a long, so writeTo picks the long overload of write for tag 2 and readFrom passes a
   * long default, keeping the full 64-bit range on both sides.
   */
  public long lDeadline = 0L;
  public int eType = 0;
  public int iNumber = 0;
  /**
   * Neither the constructor nor the setters relate iMaxVn to iMinVn; each is stored and sent
   * exactly as given.
   */
  public int iMaxVn = 0;
  public int iMinVn = 0;

  public final String className()
  {
    return "TRom.RedDotDiffInfo";
  }

  public final String fullClassName()
  {
    return "TRom.RedDotDiffInfo";
  }

  public RedDotDiffInfo()
  {
  }

  /**
   * Stores every argument as passed; a null sKey is later left out by writeTo.
   */
  public RedDotDiffInfo(int eElementType, String sKey, long lDeadline, int eType, int iNumber, int iMaxVn, int iMinVn)
  {
    this.eElementType = eElementType;
    this.sKey = sKey;
    this.lDeadline = lDeadline;
    this.eType = eType;
    this.iNumber = iNumber;
    this.iMaxVn = iMaxVn;
    this.iMinVn = iMinVn;
  }

  public final int getEElementType()
  {
    return this.eElementType;
  }

  public final void setEElementType(int eElementType)
  {
    this.eElementType = eElementType;
  }

  public final String getSKey()
  {
    return this.sKey;
  }

  public final void setSKey(String sKey)
  {
    this.sKey = sKey;
  }

  public final long getLDeadline()
  {
    return this.lDeadline;
  }

  public final void setLDeadline(long lDeadline)
  {
    this.lDeadline = lDeadline;
  }

  public final int getEType()
  {
    return this.eType;
  }

  public final void setEType(int eType)
  {
    this.eType = eType;
  }

  public final int getINumber()
  {
    return this.iNumber;
  }

  public final void setINumber(int iNumber)
  {
    this.iNumber = iNumber;
  }

  public final int getIMaxVn()
  {
    return this.iMaxVn;
  }

  public final void setIMaxVn(int iMaxVn)
  {
    this.iMaxVn = iMaxVn;
  }

  public final int getIMinVn()
  {
    return this.iMinVn;
  }

  public final void setIMinVn(int iMinVn)
  {
    this.iMinVn = iMinVn;
  }

  public final boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    RedDotDiffInfo other = (RedDotDiffInfo)obj;
    // Equality needs all seven fields to match, lDeadline included, checked in tag order with an
    // early exit on the first difference.
    return (JceUtil.equals(this.eElementType, other.eElementType)) && (JceUtil.equals(this.sKey, other.sKey)) && (JceUtil.equals(this.lDeadline, other.lDeadline)) && (JceUtil.equals(this.eType, other.eType)) && (JceUtil.equals(this.iNumber, other.iNumber)) && (JceUtil.equals(this.iMaxVn, other.iMaxVn)) && (JceUtil.equals(this.iMinVn, other.iMinVn));
  }

  // No key fields are defined, so every instance hashes to 0.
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

  public final Object clone()
  {
    Object copy = null;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      assert false;
    }
    return copy;
  }

  /**
   * Only sKey at tag 1 can be skipped, when it is null. The six numeric fields are always written,
   * so a reader sees them even when they are zero.
   */
  public final void writeTo(JceOutputStream output)
  {
    output.write(this.eElementType, 0);
    if (this.sKey != null)
      output.write(this.sKey, 1);
    output.write(this.lDeadline, 2);
    output.write(this.eType, 3);
    output.write(this.iNumber, 4);
    output.write(this.iMaxVn, 5);
    output.write(this.iMinVn, 6);
  }

  /**
   * All tags are optional, so data missing any of them decodes without error.
   */
  public final void readFrom(JceInputStream input)
  {
    // Each numeric read passes the current field value as its default, so an absent tag leaves
    // that field unchanged; on a new instance that means 0.
    this.eElementType = input.read(this.eElementType, 0, false);
    // sKey is read by tag alone, with no current value passed as a fallback.
    this.sKey = input.readString(1, false);
    this.lDeadline = input.read(this.lDeadline, 2, false);
    this.eType = input.read(this.eType, 3, false);
    this.iNumber = input.read(this.iNumber, 4, false);
    this.iMaxVn = input.read(this.iMaxVn, 5, false);
    this.iMinVn = input.read(this.iMinVn, 6, false);
  }

  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.eElementType, "eElementType");
    displayer.display(this.sKey, "sKey");
    displayer.display(this.lDeadline, "lDeadline");
    displayer.display(this.eType, "eType");
    displayer.display(this.iNumber, "iNumber");
    displayer.display(this.iMaxVn, "iMaxVn");
    displayer.display(this.iMinVn, "iMinVn");
  }

  /**
   * The flag is true for every field but iMinVn, which follows JceDisplayer's convention of a
   * separator after each value except the last.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.eElementType, true);
    displayer.displaySimple(this.sKey, true);
    displayer.displaySimple(this.lDeadline, true);
    displayer.displaySimple(this.eType, true);
    displayer.displaySimple(this.iNumber, true);
    displayer.displaySimple(this.iMaxVn, true);
    displayer.displaySimple(this.iMinVn, false);
  }
}
