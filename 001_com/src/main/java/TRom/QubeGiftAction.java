/*
 * Holds one gift action as seven fields (two ints and five strings) and moves it through the JCE
 * tagged wire format. writeTo emits the fields under tags 0 to 6, and readFrom reads them back
 * from the same tags, so the two methods must stay in step when a field is added or renumbered.
 * display and displaySimple render the same fields in tag order for logging. equals compares all
 * seven fields through JceUtil, and clone delegates to super.clone().
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QubeGiftAction extends JceStruct
  implements Cloneable
{
  static int cache_eActionType;
  public int eActionType = 0;
  /**
   * Strings default to empty rather than null, so a freshly built instance still writes tags 1, 2,
   * 3, 5 and 6 instead of leaving them out.
   */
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

  /**
   * Stores each argument as given. A null string passed here is not written by writeTo, so its tag
   * is absent on the wire.
   */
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
    QubeGiftAction other = (QubeGiftAction)obj;
    // Fields are compared in tag order and the && chain stops at the first mismatch. Strings go
    // through JceUtil.equals, which also receives the case where one or both are null.
    return (JceUtil.equals(this.eActionType, other.eActionType)) && (JceUtil.equals(this.sJumpUrl, other.sJumpUrl)) && (JceUtil.equals(this.sPkgName, other.sPkgName)) && (JceUtil.equals(this.sClassName, other.sClassName)) && (JceUtil.equals(this.iParamType, other.iParamType)) && (JceUtil.equals(this.sParamData, other.sParamData)) && (JceUtil.equals(this.sActionPra, other.sActionPra));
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
   * The ints at tags 0 and 4 are always written, even when zero. Each string is written only when
   * non-null, so a null string leaves its tag out of the output.
   */
  public final void writeTo(JceOutputStream output)
  {
    // Tag numbers are the wire contract with readFrom and with whatever decodes this data; reusing
    // or shifting a number makes old and new data decode into the wrong fields.
    output.write(this.eActionType, 0);
    if (this.sJumpUrl != null)
      output.write(this.sJumpUrl, 1);
    if (this.sPkgName != null)
      output.write(this.sPkgName, 2);
    if (this.sClassName != null)
      output.write(this.sClassName, 3);
    output.write(this.iParamType, 4);
    if (this.sParamData != null)
      output.write(this.sParamData, 5);
    if (this.sActionPra != null)
      output.write(this.sActionPra, 6);
  }

  /**
   * Every field is read with required set to false, so input missing any tag does not fail the
   * read.
   */
  public final void readFrom(JceInputStream input)
  {
    // The current value is passed as the default, so if tag 0 is absent eActionType keeps what it
    // held, which is 0 on a new instance.
    this.eActionType = input.read(this.eActionType, 0, false);
    // Strings are read by tag alone; unlike the ints, no current value is passed in as a fallback.
    this.sJumpUrl = input.readString(1, false);
    this.sPkgName = input.readString(2, false);
    this.sClassName = input.readString(3, false);
    this.iParamType = input.read(this.iParamType, 4, false);
    this.sParamData = input.readString(5, false);
    this.sActionPra = input.readString(6, false);
  }

  /**
   * Prints each field with its name at the given indent level through one JceDisplayer, in the
   * same order as the tags.
   */
  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.eActionType, "eActionType");
    displayer.display(this.sJumpUrl, "sJumpUrl");
    displayer.display(this.sPkgName, "sPkgName");
    displayer.display(this.sClassName, "sClassName");
    displayer.display(this.iParamType, "iParamType");
    displayer.display(this.sParamData, "sParamData");
    displayer.display(this.sActionPra, "sActionPra");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The flag is true for every field but the last (sActionPra), matching JceDisplayer's
    // convention that a separator follows each value except the final one.
    displayer.displaySimple(this.eActionType, true);
    displayer.displaySimple(this.sJumpUrl, true);
    displayer.displaySimple(this.sPkgName, true);
    displayer.displaySimple(this.sClassName, true);
    displayer.displaySimple(this.iParamType, true);
    displayer.displaySimple(this.sParamData, true);
    displayer.displaySimple(this.sActionPra, false);
  }
}
