package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

public final class QubeGiftAction extends h
  implements Cloneable
{
  /**
   * Declared for the serializer's type-hint pattern but never assigned or read in this class.
   */
  static int cache_eActionType;
  public int eActionType = 0;
  public String sJumpUrl = "";
  public String sPkgName = "";
  public String sClassName = "";
  public int iParamType = 0;
  public String sParamData = "";
  public String sActionPra = "";

  public final String className()
  {
    return "TRom.QubeGiftAction";
  }

  public final String fullClassName()
  {
    return "TRom.QubeGiftAction";
  }

  public QubeGiftAction()
  {
  }

  public QubeGiftAction(int eActionType, String sJumpUrl, String sPkgName, String sClassName, int iParamType, String sParamData, String sActionPra)
  {
    this.eActionType = eActionType;
    this.sJumpUrl = sJumpUrl;
    this.sPkgName = sPkgName;
    this.sClassName = sClassName;
    this.iParamType = iParamType;
    this.sParamData = sParamData;
    this.sActionPra = sActionPra;
  }

  public final int getEActionType()
  {
    return this.eActionType;
  }

  public final void setEActionType(int eActionType)
  {
    this.eActionType = eActionType;
  }

  public final String getSJumpUrl()
  {
    return this.sJumpUrl;
  }

  public final void setSJumpUrl(String sJumpUrl)
  {
    this.sJumpUrl = sJumpUrl;
  }

  public final String getSPkgName()
  {
    return this.sPkgName;
  }

  public final void setSPkgName(String sPkgName)
  {
    this.sPkgName = sPkgName;
  }

  public final String getSClassName()
  {
    return this.sClassName;
  }

  public final void setSClassName(String sClassName)
  {
    this.sClassName = sClassName;
  }

  public final int getIParamType()
  {
    return this.iParamType;
  }

  public final void setIParamType(int iParamType)
  {
    this.iParamType = iParamType;
  }

  public final String getSParamData()
  {
    return this.sParamData;
  }

  public final void setSParamData(String sParamData)
  {
    this.sParamData = sParamData;
  }

  public final String getSActionPra()
  {
    return this.sActionPra;
  }

  public final void setSActionPra(String sActionPra)
  {
    this.sActionPra = sActionPra;
  }

  public final boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    // The cast throws ClassCastException when obj is not a QubeGiftAction, rather than returning
    // false.
    QubeGiftAction other = (QubeGiftAction)obj;
    return (i.a(this.eActionType, other.eActionType)) && (i.a(this.sJumpUrl, other.sJumpUrl)) && (i.a(this.sPkgName, other.sPkgName)) && (i.a(this.sClassName, other.sClassName)) && (i.a(this.iParamType, other.iParamType)) && (i.a(this.sParamData, other.sParamData)) && (i.a(this.sActionPra, other.sActionPra));
  }

  // No key fields are defined, so every instance hashes to 0.
  public final int hashCode()
  {
    try
    {
      // The exception is thrown and caught here only to print a stack trace; callers still get 0,
      // so hash-based collections put every instance in one bucket.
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
      // super.clone() gives a shallow copy; the String fields are shared with the original.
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
    // Tags 0 to 6 must match the tags used in readFrom; renumbering or reordering them breaks
    // exchange with peers that use the old layout.
    output.a(this.eActionType, 0);
    // A null string is skipped rather than written, so after readFrom it comes back as whatever
    // the reader returns for an absent tag, not as the "" default.
    if (this.sJumpUrl != null)
      output.a(this.sJumpUrl, 1);
    if (this.sPkgName != null)
      output.a(this.sPkgName, 2);
    if (this.sClassName != null)
      output.a(this.sClassName, 3);
    output.a(this.iParamType, 4);
    if (this.sParamData != null)
      output.a(this.sParamData, 5);
    if (this.sActionPra != null)
      output.a(this.sActionPra, 6);
  }

  public final void readFrom(e input)
  {
    // The current field value is passed in as the default used when tag 0 is absent; every read is
    // optional (false), so a short message leaves the int fields unchanged.
    this.eActionType = input.a(this.eActionType, 0, false);
    this.sJumpUrl = input.a(1, false);
    this.sPkgName = input.a(2, false);
    this.sClassName = input.a(3, false);
    this.iParamType = input.a(this.iParamType, 4, false);
    this.sParamData = input.a(5, false);
    this.sActionPra = input.a(6, false);
  }

  public final void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.eActionType, "eActionType");
    displayer.a(this.sJumpUrl, "sJumpUrl");
    displayer.a(this.sPkgName, "sPkgName");
    displayer.a(this.sClassName, "sClassName");
    displayer.a(this.iParamType, "iParamType");
    displayer.a(this.sParamData, "sParamData");
    displayer.a(this.sActionPra, "sActionPra");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.eActionType, true);
    displayer.a(this.sJumpUrl, true);
    displayer.a(this.sPkgName, true);
    displayer.a(this.sClassName, true);
    displayer.a(this.iParamType, true);
    displayer.a(this.sParamData, true);
    // The last field passes false, unlike the others, which all pass true.
    displayer.a(this.sActionPra, false);
  }
}
