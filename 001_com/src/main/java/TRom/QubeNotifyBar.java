package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

public final class QubeNotifyBar extends h
  implements Cloneable
{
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
   * No null check is made; a null argument later suppresses that tag in writeTo.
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
    // The cast throws ClassCastException for any non-QubeNotifyBar argument instead of returning
    // false.
    QubeNotifyBar other = (QubeNotifyBar)obj;
    return (i.a(this.sTitle, other.sTitle)) && (i.a(this.sBrief, other.sBrief)) && (i.a(this.sTitleZero, other.sTitleZero)) && (i.a(this.sBriefZero, other.sBriefZero)) && (i.a(this.sTitleLow, other.sTitleLow)) && (i.a(this.sBriefLow, other.sBriefLow));
  }

  // No key fields are defined, so every instance hashes to 0.
  public final int hashCode()
  {
    try
    {
      // The exception exists only to print a stack trace; the method still returns 0 for every
      // instance.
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
      // This is a shallow copy, so the six strings are shared, which is harmless because strings
      // cannot be changed.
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
    // Every field is an optional string; a null one is left out of the output instead of being
    // written as empty.
    if (this.sTitle != null)
      output.a(this.sTitle, 0);
    if (this.sBrief != null)
      output.a(this.sBrief, 1);
    if (this.sTitleZero != null)
      output.a(this.sTitleZero, 2);
    if (this.sBriefZero != null)
      output.a(this.sBriefZero, 3);
    if (this.sTitleLow != null)
      output.a(this.sTitleLow, 4);
    if (this.sBriefLow != null)
      output.a(this.sBriefLow, 5);
  }

  public final void readFrom(e input)
  {
    // The tags here must stay identical to those in writeTo; a mismatch shifts every string into
    // the wrong field.
    this.sTitle = input.a(0, false);
    this.sBrief = input.a(1, false);
    this.sTitleZero = input.a(2, false);
    this.sBriefZero = input.a(3, false);
    this.sTitleLow = input.a(4, false);
    this.sBriefLow = input.a(5, false);
  }

  public final void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sTitle, "sTitle");
    displayer.a(this.sBrief, "sBrief");
    displayer.a(this.sTitleZero, "sTitleZero");
    displayer.a(this.sBriefZero, "sBriefZero");
    displayer.a(this.sTitleLow, "sTitleLow");
    displayer.a(this.sBriefLow, "sBriefLow");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sTitle, true);
    displayer.a(this.sBrief, true);
    displayer.a(this.sTitleZero, true);
    displayer.a(this.sBriefZero, true);
    displayer.a(this.sTitleLow, true);
    // The final field passes false, while the earlier ones pass true.
    displayer.a(this.sBriefLow, false);
  }
}
