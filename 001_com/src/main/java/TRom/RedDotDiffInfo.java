package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

public final class RedDotDiffInfo extends h
  implements Cloneable
{
  /**
   * Neither cache field is read or written by this class's own code.
   */
  static int cache_eElementType = 0;
  static int cache_eType = 0;
  public int eElementType = 0;
  public String sKey = "";
  public long lDeadline = 0L;
  public int eType = 0;
  public int iNumber = 0;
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
    // The cast throws ClassCastException for objects of any other type.
    RedDotDiffInfo other = (RedDotDiffInfo)obj;
    return (i.a(this.eElementType, other.eElementType)) && (i.a(this.sKey, other.sKey)) && (i.a(this.lDeadline, other.lDeadline)) && (i.a(this.eType, other.eType)) && (i.a(this.iNumber, other.iNumber)) && (i.a(this.iMaxVn, other.iMaxVn)) && (i.a(this.iMinVn, other.iMinVn));
  }

  // No key fields are defined, so every instance hashes to 0.
  public final int hashCode()
  {
    try
    {
      // The exception exists only to print a trace; all instances hash to 0.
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
      // A shallow copy, which is enough here because every field is a primitive or a string.
      copy = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      assert false;
    }
    return copy;
  }

  public final void writeTo(g output)
  {
    output.a(this.eElementType, 0);
    // sKey is the only field that can be left out, and only when it is null; every numeric field
    // is always written.
    if (this.sKey != null)
      output.a(this.sKey, 1);
    // lDeadline uses the long overload of the writer; changing its type to int changes the
    // encoding that readers see at tag 2.
    output.a(this.lDeadline, 2);
    output.a(this.eType, 3);
    output.a(this.iNumber, 4);
    output.a(this.iMaxVn, 5);
    output.a(this.iMinVn, 6);
  }

  public final void readFrom(e input)
  {
    this.eElementType = input.a(this.eElementType, 0, false);
    this.sKey = input.a(1, false);
    // The current value is passed as the default used when the tag is absent, so fields missing
    // from the input keep what this instance already held.
    this.lDeadline = input.a(this.lDeadline, 2, false);
    this.eType = input.a(this.eType, 3, false);
    this.iNumber = input.a(this.iNumber, 4, false);
    this.iMaxVn = input.a(this.iMaxVn, 5, false);
    this.iMinVn = input.a(this.iMinVn, 6, false);
  }

  public final void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.eElementType, "eElementType");
    displayer.a(this.sKey, "sKey");
    displayer.a(this.lDeadline, "lDeadline");
    displayer.a(this.eType, "eType");
    displayer.a(this.iNumber, "iNumber");
    displayer.a(this.iMaxVn, "iMaxVn");
    displayer.a(this.iMinVn, "iMinVn");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.eElementType, true);
    displayer.a(this.sKey, true);
    displayer.a(this.lDeadline, true);
    displayer.a(this.eType, true);
    displayer.a(this.iNumber, true);
    displayer.a(this.iMaxVn, true);
    // The final field passes false, while every earlier one passes true.
    displayer.a(this.iMinVn, false);
  }
}
