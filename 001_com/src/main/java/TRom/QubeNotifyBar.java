/*
 * Carries six string fields (title and brief text plus Zero and Low variants of each) and
 * serializes them as JCE tags 0 to 5. writeTo and readFrom walk the fields in the same ascending
 * tag order and must agree on every number. display and displaySimple print the same six fields
 * for logging, and equals compares all of them through JceUtil.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QubeNotifyBar extends JceStruct
  implements Cloneable
{
  /**
   * All six fields start as empty strings rather than null, so a default instance writes every tag
   * from 0 to 5.
   */
  public String sTitle = "";
  public String sBrief = "";
  public String sTitleZero = "";
  public String sBriefZero = "";
  public String sTitleLow = "";
  public String sBriefLow = "";

  public final String className()
  {
    return "TRom.QubeNotifyBar";
  }

  public final String fullClassName()
  {
    return "TRom.QubeNotifyBar";
  }

  public QubeNotifyBar()
  {
  }

  /**
   * Stores the six strings exactly as passed. Any null among them is later skipped by writeTo, so
   * that tag never reaches the wire.
   */
  public QubeNotifyBar(String sTitle, String sBrief, String sTitleZero, String sBriefZero, String sTitleLow, String sBriefLow)
  {
    this.sTitle = sTitle;
    this.sBrief = sBrief;
    this.sTitleZero = sTitleZero;
    this.sBriefZero = sBriefZero;
    this.sTitleLow = sTitleLow;
    this.sBriefLow = sBriefLow;
  }

  public final String getSTitle()
  {
    return this.sTitle;
  }

  public final void setSTitle(String sTitle)
  {
    this.sTitle = sTitle;
  }

  public final String getSBrief()
  {
    return this.sBrief;
  }

  public final void setSBrief(String sBrief)
  {
    this.sBrief = sBrief;
  }

  public final String getSTitleZero()
  {
    return this.sTitleZero;
  }

  public final void setSTitleZero(String sTitleZero)
  {
    this.sTitleZero = sTitleZero;
  }

  public final String getSBriefZero()
  {
    return this.sBriefZero;
  }

  public final void setSBriefZero(String sBriefZero)
  {
    this.sBriefZero = sBriefZero;
  }

  public final String getSTitleLow()
  {
    return this.sTitleLow;
  }

  public final void setSTitleLow(String sTitleLow)
  {
    this.sTitleLow = sTitleLow;
  }

  public final String getSBriefLow()
  {
    return this.sBriefLow;
  }

  public final void setSBriefLow(String sBriefLow)
  {
    this.sBriefLow = sBriefLow;
  }

  public final boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    QubeNotifyBar other = (QubeNotifyBar)obj;
    // All six strings must match for equality. The chain returns false at the first differing
    // field, checked in tag order.
    return (JceUtil.equals(this.sTitle, other.sTitle)) && (JceUtil.equals(this.sBrief, other.sBrief)) && (JceUtil.equals(this.sTitleZero, other.sTitleZero)) && (JceUtil.equals(this.sBriefZero, other.sBriefZero)) && (JceUtil.equals(this.sTitleLow, other.sTitleLow)) && (JceUtil.equals(this.sBriefLow, other.sBriefLow));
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
   * Each string is written only when non-null. For example, with sTitleLow set to null, the output
   * carries tags 0 to 3 and 5 but not 4.
   */
  public final void writeTo(JceOutputStream output)
  {
    // Tag numbers bind these fields to readFrom and to any peer decoding this data; changing one
    // here without changing readFrom misroutes the value.
    if (this.sTitle != null)
      output.write(this.sTitle, 0);
    if (this.sBrief != null)
      output.write(this.sBrief, 1);
    if (this.sTitleZero != null)
      output.write(this.sTitleZero, 2);
    if (this.sBriefZero != null)
      output.write(this.sBriefZero, 3);
    if (this.sTitleLow != null)
      output.write(this.sTitleLow, 4);
    if (this.sBriefLow != null)
      output.write(this.sBriefLow, 5);
  }

  /**
   * Every string is read as optional, so data lacking any of tags 0 to 5 still decodes without
   * error.
   */
  public final void readFrom(JceInputStream input)
  {
    this.sTitle = input.readString(0, false);
    this.sBrief = input.readString(1, false);
    this.sTitleZero = input.readString(2, false);
    this.sBriefZero = input.readString(3, false);
    this.sTitleLow = input.readString(4, false);
    this.sBriefLow = input.readString(5, false);
  }

  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sTitle, "sTitle");
    displayer.display(this.sBrief, "sBrief");
    displayer.display(this.sTitleZero, "sTitleZero");
    displayer.display(this.sBriefZero, "sBriefZero");
    displayer.display(this.sTitleLow, "sTitleLow");
    displayer.display(this.sBriefLow, "sBriefLow");
  }

  /**
   * The flag is true for every field except sBriefLow, which follows JceDisplayer's convention
   * that only the last value gets no trailing separator.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sTitle, true);
    displayer.displaySimple(this.sBrief, true);
    displayer.displaySimple(this.sTitleZero, true);
    displayer.displaySimple(this.sBriefZero, true);
    displayer.displaySimple(this.sTitleLow, true);
    displayer.displaySimple(this.sBriefLow, false);
  }
}
