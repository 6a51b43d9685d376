package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Smallest record in the set: three optional strings with tags 0 to 2 and no nested types, so no
 * static samples are needed.
 */
public final class PopUpUpgrade extends h
  implements Cloneable
{
  public String sTitle = "";
  public String sIconUrl = "";
  public String sContent = "";

  public String className()
  {
    return "TRom.PopUpUpgrade";
  }

  public String fullClassName()
  {
    return "TRom.PopUpUpgrade";
  }

  public PopUpUpgrade()
  {
  }

  public PopUpUpgrade(String sTitle, String sIconUrl, String sContent)
  {
    this.sTitle = sTitle;
    this.sIconUrl = sIconUrl;
    this.sContent = sContent;
  }

  public String getSContent()
  {
    return this.sContent;
  }

  public String getSIconUrl()
  {
    return this.sIconUrl;
  }

  public String getSTitle()
  {
    return this.sTitle;
  }

  public void setSContent(String sContent)
  {
    this.sContent = sContent;
  }

  public void setSIconUrl(String sIconUrl)
  {
    this.sIconUrl = sIconUrl;
  }

  public void setSTitle(String sTitle)
  {
    this.sTitle = sTitle;
  }

  public boolean equals(Object other)
  {
    boolean equal = true;
    if (other == null)
      equal = false;
    else
    {
      PopUpUpgrade upgrade = (PopUpUpgrade)other;
      // All three strings must match for equality. The cast fails for objects of another class.
      if ((!i.a(this.sTitle, upgrade.sTitle)) || (!i.a(this.sIconUrl, upgrade.sIconUrl)) || (!i.a(this.sContent, upgrade.sContent)))
        equal = false;
    }
    return equal;
  }

  // No key fields are defined, so the failure is logged and 0 is returned
  public int hashCode()
  {
    try
    {
      // The exception exists only to print a trace. The hash is always 0.
      throw new Exception("Need define key first!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return 0;
  }

  public Object clone()
  {
    Object cloned = null;
    try
    {
      // A shallow copy is enough here, since String fields cannot be changed.
      cloned = super.clone();
      return cloned;
    }
    catch (CloneNotSupportedException ex)
    {
      assert (false);
    }
    return cloned;
  }

  public void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sTitle, "sTitle");
    displayer.a(this.sIconUrl, "sIconUrl");
    displayer.a(this.sContent, "sContent");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sTitle, true);
    displayer.a(this.sIconUrl, true);
    displayer.a(this.sContent, false);
  }

  public void readFrom(e input)
  {
    // Each string field is replaced by the value returned for its tag, whether or not that tag is
    // present in the input.
    this.sTitle = input.a(0, false);
    this.sIconUrl = input.a(1, false);
    this.sContent = input.a(2, false);
  }

  public void writeTo(g output)
  {
    // Null strings are left out of the output. Empty strings are still written, so a round trip
    // can tell the two apart.
    if (this.sTitle != null)
      output.a(this.sTitle, 0);
    if (this.sIconUrl != null)
      output.a(this.sIconUrl, 1);
    if (this.sContent != null)
      output.a(this.sContent, 2);
  }
}
