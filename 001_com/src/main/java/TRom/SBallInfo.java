/*
 * Holds one record of two ints, two longs and a string and converts it to and from the JCE tagged
 * format. writeTo emits the fields under tags 0 to 4 and readFrom reads the same tags back, so
 * both methods must keep matching tag numbers and types. Every field is optional on read, and
 * display and displaySimple render the fields in tag order for debugging.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SBallInfo extends JceStruct
  implements Cloneable
{
  static int cache_eType;
  /**
   * The defaults of 0 and "" are what a field keeps when its tag is missing, because readFrom
   * passes the current value to each numeric read.
   */
  public int eType = 0;
  public int iPri = 0;
  public long lBegTime = 0L;
  public long lEndTime = 0L;
  public String sMsgStyle = "";

  public SBallInfo()
  {
  }

  public SBallInfo(int iPri, int eType, long lBegTime, long lEndTime, String sMsgStyle)
  {
    this.iPri = iPri;
    this.eType = eType;
    this.lBegTime = lBegTime;
    this.lEndTime = lEndTime;
    this.sMsgStyle = sMsgStyle;
  }

  public final String className()
  {
    return "TRom.SBallInfo";
  }

  public final String fullClassName()
  {
    return "TRom.SBallInfo";
  }

  /**
   * The catch exists only because super.clone declares a checked exception. If that exception were
   * ever thrown, the method would return null, since the assert fires only when assertions are
   * enabled.
   */
  @Override
  public final Object clone()
  {
    Object copy = null;
    try
    {
      Object result = super.clone();
      copy = result;
    }
    catch (CloneNotSupportedException ex)
    {
      assert false;
    }
    return copy;
  }

  @Override
  public final void display(StringBuilder sb, int level)
  {
    JceDisplayer displayer = new JceDisplayer(sb, level);
    displayer.display(this.iPri, "iPri");
    displayer.display(this.eType, "eType");
    displayer.display(this.lBegTime, "lBegTime");
    displayer.display(this.lEndTime, "lEndTime");
    displayer.display(this.sMsgStyle, "sMsgStyle");
  }

  @Override
  public final void displaySimple(StringBuilder sb, int level)
  {
    JceDisplayer displayer = new JceDisplayer(sb, level);
    // The true flag on every value but the last asks for a separator after it, so the output reads
    // as one delimited row.
    displayer.displaySimple(this.iPri, true);
    displayer.displaySimple(this.eType, true);
    displayer.displaySimple(this.lBegTime, true);
    displayer.displaySimple(this.lEndTime, true);
    displayer.displaySimple(this.sMsgStyle, false);
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    SBallInfo info = (SBallInfo)other;
    return (JceUtil.equals(this.iPri, info.iPri)) && (JceUtil.equals(this.eType, info.eType)) && (JceUtil.equals(this.lBegTime, info.lBegTime)) && (JceUtil.equals(this.lEndTime, info.lEndTime)) && (JceUtil.equals(this.sMsgStyle, info.sMsgStyle));
  }

  public final int getEType()
  {
    return this.eType;
  }

  public final int getIPri()
  {
    return this.iPri;
  }

  public final long getLBegTime()
  {
    return this.lBegTime;
  }

  public final long getLEndTime()
  {
    return this.lEndTime;
  }

  public final String getSMsgStyle()
  {
    return this.sMsgStyle;
  }

  // No key fields are defined, so hashing is not supported.
  @Override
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

  @Override
  public final void readFrom(JceInputStream in)
  {
    // Each numeric read passes the field's current value as the result to use when the optional
    // tag is absent, so a missing tag leaves the field unchanged. Tag 0 is iPri even though eType
    // is declared first.
    this.iPri = in.read(this.iPri, 0, false);
    this.eType = in.read(this.eType, 1, false);
    this.lBegTime = in.read(this.lBegTime, 2, false);
    this.lEndTime = in.read(this.lEndTime, 3, false);
    this.sMsgStyle = in.readString(4, false);
  }

  public final void setEType(int eType)
  {
    this.eType = eType;
  }

  public final void setIPri(int iPri)
  {
    this.iPri = iPri;
  }

  public final void setLBegTime(long lBegTime)
  {
    this.lBegTime = lBegTime;
  }

  public final void setLEndTime(long lEndTime)
  {
    this.lEndTime = lEndTime;
  }

  public final void setSMsgStyle(String sMsgStyle)
  {
    this.sMsgStyle = sMsgStyle;
  }

  @Override
  public final void writeTo(JceOutputStream out)
  {
    out.write(this.iPri, 0);
    out.write(this.eType, 1);
    out.write(this.lBegTime, 2);
    out.write(this.lEndTime, 3);
    // A null string is left out rather than written, which readFrom allows because it treats tag 4
    // as optional.
    if (this.sMsgStyle != null)
      out.write(this.sMsgStyle, 4);
  }
}
