/*
 * Holds three strings and converts them to and from the JCE tagged form under tags 0, 1 and 2.
 * PopUpBoxInfo decodes its tag-11 list elements as this type. equals compares all three strings,
 * hashCode is constant and clone is shallow.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PopUpUpgrade extends JceStruct
  implements Cloneable
{
  /**
   * Each string is written only when non-null, so the empty default is still emitted under its
   * tag.
   */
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
      // The argument is cast with no type check, so callers are expected to pass a PopUpUpgrade or
      // null.
      PopUpUpgrade upgrade = (PopUpUpgrade)other;
      if ((!JceUtil.equals(this.sTitle, upgrade.sTitle)) || (!JceUtil.equals(this.sIconUrl, upgrade.sIconUrl)) || (!JceUtil.equals(this.sContent, upgrade.sContent)))
        equal = false;
    }
    return equal;
  }

  // No key fields are defined, so the failure is logged and 0 is returned
  public int hashCode()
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

  public Object clone()
  {
    Object cloned = null;
    try
    {
      // The fields are Strings, which are immutable, so the shallow copy from super.clone cannot
      // be changed through the original.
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
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sTitle, "sTitle");
    displayer.display(this.sIconUrl, "sIconUrl");
    displayer.display(this.sContent, "sContent");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sTitle, true);
    displayer.displaySimple(this.sIconUrl, true);
    // Only the last value passes false, so no separator follows it.
    displayer.displaySimple(this.sContent, false);
  }

  /**
   * All three tags are read as optional, in ascending order, matching writeTo.
   */
  public void readFrom(JceInputStream input)
  {
    this.sTitle = input.readString(0, false);
    this.sIconUrl = input.readString(1, false);
    this.sContent = input.readString(2, false);
  }

  /**
   * Null strings are skipped. For example, with sIconUrl null the output holds only tags 0 and 2.
   */
  public void writeTo(JceOutputStream output)
  {
    if (this.sTitle != null)
      output.write(this.sTitle, 0);
    if (this.sIconUrl != null)
      output.write(this.sIconUrl, 1);
    if (this.sContent != null)
      output.write(this.sContent, 2);
  }
}
