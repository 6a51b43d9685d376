/*
 * Describes one error record (business name, module, interface, error code, message, extra data
 * and a level) as seven JCE fields on tags 0 to 6. writeTo and readFrom share those tag numbers,
 * so changing either method alone breaks round trips. display and displaySimple list the same
 * fields in tag order for logs. equals compares every field through JceUtil, and clone delegates
 * to super.clone().
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RecordInfo extends JceStruct
  implements Cloneable
{
  private static final long serialVersionUID = 1L;
  static int cache_eErrLv = 0;
  /**
   * The string fields default to empty, not null, so a default record still writes tags 0, 1, 2, 4
   * and 5.
   */
  public String sBussName = "";
  public String sModule = "";
  public String sInterface = "";
  public int iErrCode = 0;
  public String sErrMsg = "";
  public String sExtData = "";
  public int eErrLv = 0;

  public final String className()
  {
    return "TRom.RecordInfo";
  }

  public final String fullClassName()
  {
    return "TRom.RecordInfo";
  }

  public RecordInfo()
  {
  }

  /**
   * Each argument is stored unchanged; no range is checked on iErrCode or eErrLv.
   */
  public RecordInfo(String sBussName, String sModule, String sInterface, int iErrCode, String sErrMsg, String sExtData, int eErrLv)
  {
    this.sBussName = sBussName;
    this.sModule = sModule;
    this.sInterface = sInterface;
    this.iErrCode = iErrCode;
    this.sErrMsg = sErrMsg;
    this.sExtData = sExtData;
    this.eErrLv = eErrLv;
  }

  public final String getSBussName()
  {
    return this.sBussName;
  }

  public final void setSBussName(String sBussName)
  {
    this.sBussName = sBussName;
  }

  public final String getSModule()
  {
    return this.sModule;
  }

  public final void setSModule(String sModule)
  {
    this.sModule = sModule;
  }

  public final String getSInterface()
  {
    return this.sInterface;
  }

  public final void setSInterface(String sInterface)
  {
    this.sInterface = sInterface;
  }

  public final int getIErrCode()
  {
    return this.iErrCode;
  }

  public final void setIErrCode(int iErrCode)
  {
    this.iErrCode = iErrCode;
  }

  public final String getSErrMsg()
  {
    return this.sErrMsg;
  }

  public final void setSErrMsg(String sErrMsg)
  {
    this.sErrMsg = sErrMsg;
  }

  public final String getSExtData()
  {
    return this.sExtData;
  }

  public final void setSExtData(String sExtData)
  {
    this.sExtData = sExtData;
  }

  public final int getEErrLv()
  {
    return this.eErrLv;
  }

  public final void setEErrLv(int eErrLv)
  {
    this.eErrLv = eErrLv;
  }

  public final boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    RecordInfo other = (RecordInfo)obj;
    // Two records are equal only when all seven fields match, tested in tag order with an early
    // exit on the first mismatch.
    return (JceUtil.equals(this.sBussName, other.sBussName)) && (JceUtil.equals(this.sModule, other.sModule)) && (JceUtil.equals(this.sInterface, other.sInterface)) && (JceUtil.equals(this.iErrCode, other.iErrCode)) && (JceUtil.equals(this.sErrMsg, other.sErrMsg)) && (JceUtil.equals(this.sExtData, other.sExtData)) && (JceUtil.equals(this.eErrLv, other.eErrLv));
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

  @SuppressLint({"Assert"})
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
   * Strings are written only when non-null. iErrCode at tag 3 and eErrLv at tag 6 are always
   * written, so a code of 0 still appears in the output.
   */
  public final void writeTo(JceOutputStream output)
  {
    // Tags must match the ones readFrom uses; renumbering one side alone sends a value into the
    // wrong field on decode.
    if (this.sBussName != null)
      output.write(this.sBussName, 0);
    if (this.sModule != null)
      output.write(this.sModule, 1);
    if (this.sInterface != null)
      output.write(this.sInterface, 2);
    output.write(this.iErrCode, 3);
    if (this.sErrMsg != null)
      output.write(this.sErrMsg, 4);
    if (this.sExtData != null)
      output.write(this.sExtData, 5);
    output.write(this.eErrLv, 6);
  }

  /**
   * All seven tags are optional, so a partial record decodes with missing fields left at the
   * fallbacks below.
   */
  public final void readFrom(JceInputStream input)
  {
    this.sBussName = input.readString(0, false);
    this.sModule = input.readString(1, false);
    this.sInterface = input.readString(2, false);
    // The current iErrCode is passed as the default, so an absent tag 3 leaves it unchanged (0 on
    // a new record).
    this.iErrCode = input.read(this.iErrCode, 3, false);
    this.sErrMsg = input.readString(4, false);
    this.sExtData = input.readString(5, false);
    // The same default rule applies to eErrLv: if tag 6 is missing, the prior value survives the
    // read.
    this.eErrLv = input.read(this.eErrLv, 6, false);
  }

  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sBussName, "sBussName");
    displayer.display(this.sModule, "sModule");
    displayer.display(this.sInterface, "sInterface");
    displayer.display(this.iErrCode, "iErrCode");
    displayer.display(this.sErrMsg, "sErrMsg");
    displayer.display(this.sExtData, "sExtData");
    displayer.display(this.eErrLv, "eErrLv");
  }

  /**
   * Every call passes true except the last (eErrLv), which in JceDisplayer marks whether a
   * separator follows the value.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sBussName, true);
    displayer.displaySimple(this.sModule, true);
    displayer.displaySimple(this.sInterface, true);
    displayer.displaySimple(this.iErrCode, true);
    displayer.displaySimple(this.sErrMsg, true);
    displayer.displaySimple(this.sExtData, true);
    displayer.displaySimple(this.eErrLv, false);
  }
}
