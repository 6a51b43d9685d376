/*
 * Holds two long values, a set of int codes, two strings, a list of PopUpUpgrade entries and a
 * nested MsgCommCond, and converts them to and from the JCE tagged form under tags 0 to 13.
 * readFrom decodes the list and the nested struct through static sample objects that it creates
 * lazily on its first call. writeTo writes the same tags in the same ascending order. equals
 * compares all fields, hashCode is constant and clone is shallow.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Instances are mutable and unsynchronized: the public fields, the setters and readFrom all change
 * the same state in place.
 */
public final class PopUpBoxInfo extends JceStruct
  implements Cloneable
{
  // Sample values that tell the reader which types to decode; created on first read
  static MsgCommCond cache_stMsgCommCond;
  /**
   * Both samples start null and are shared by all instances. readFrom builds each one the first
   * time it needs it and reuses it afterwards.
   */
  static ArrayList<PopUpUpgrade> cache_vPopUpUpgrade;
  /**
   * The long and int fields are written under their tags with no null check, so a 0 value is still
   * emitted.
   */
  public long lBegTime = 0L;
  public long lEndTime = 0L;
  public int iPri = 0;
  public int iPopUpType = 0;
  public int iPopUpMsgType = 0;
  public int iPopUpSceneType = 0;
  public String sChannel = "";
  public int iChFlag = 0;
  public String sMsgStyle = "";
  public int iUserType = 0;
  public int iStyleType = 0;
  /**
   * Null by default, so writeTo leaves tag 11 out until a list is set or read.
   */
  public ArrayList<PopUpUpgrade> vPopUpUpgrade = null;
  public int iVersion = 0;
  public MsgCommCond stMsgCommCond = null;

  public String className()
  {
    return "TRom.PopUpBoxInfo";
  }

  public String fullClassName()
  {
    return "TRom.PopUpBoxInfo";
  }

  public PopUpBoxInfo()
  {
  }

  /**
   * Stores the list and MsgCommCond by reference, so they stay shared with the caller.
   */
  public PopUpBoxInfo(long lBegTime, long lEndTime, int iPri, int iPopUpType, int iPopUpMsgType, int iPopUpSceneType, String sChannel, int iChFlag, String sMsgStyle, int iUserType, int iStyleType, ArrayList<PopUpUpgrade> vPopUpUpgrade, int iVersion, MsgCommCond stMsgCommCond)
  {
    this.lBegTime = lBegTime;
    this.lEndTime = lEndTime;
    this.iPri = iPri;
    this.iPopUpType = iPopUpType;
    this.iPopUpMsgType = iPopUpMsgType;
    this.iPopUpSceneType = iPopUpSceneType;
    this.sChannel = sChannel;
    this.iChFlag = iChFlag;
    this.sMsgStyle = sMsgStyle;
    this.iUserType = iUserType;
    this.iStyleType = iStyleType;
    this.vPopUpUpgrade = vPopUpUpgrade;
    this.iVersion = iVersion;
    this.stMsgCommCond = stMsgCommCond;
  }

  public int getIChFlag()
  {
    return this.iChFlag;
  }

  public int getIPopUpMsgType()
  {
    return this.iPopUpMsgType;
  }

  public int getIPopUpSceneType()
  {
    return this.iPopUpSceneType;
  }

  public int getIPopUpType()
  {
    return this.iPopUpType;
  }

  public int getIPri()
  {
    return this.iPri;
  }

  public int getIStyleType()
  {
    return this.iStyleType;
  }

  public int getIUserType()
  {
    return this.iUserType;
  }

  public int getIVersion()
  {
    return this.iVersion;
  }

  public long getLBegTime()
  {
    return this.lBegTime;
  }

  public long getLEndTime()
  {
    return this.lEndTime;
  }

  public String getSChannel()
  {
    return this.sChannel;
  }

  public String getSMsgStyle()
  {
    return this.sMsgStyle;
  }

  public MsgCommCond getStMsgCommCond()
  {
    return this.stMsgCommCond;
  }

  /**
   * Returns the stored list itself, so adding or removing entries changes this object and what
   * writeTo emits.
   */
  public ArrayList<PopUpUpgrade> getVPopUpUpgrade()
  {
    return this.vPopUpUpgrade;
  }

  public void setIChFlag(int iChFlag)
  {
    this.iChFlag = iChFlag;
  }

  public void setIPopUpMsgType(int iPopUpMsgType)
  {
    this.iPopUpMsgType = iPopUpMsgType;
  }

  public void setIPopUpSceneType(int iPopUpSceneType)
  {
    this.iPopUpSceneType = iPopUpSceneType;
  }

  public void setIPopUpType(int iPopUpType)
  {
    this.iPopUpType = iPopUpType;
  }

  public void setIPri(int iPri)
  {
    this.iPri = iPri;
  }

  public void setIStyleType(int iStyleType)
  {
    this.iStyleType = iStyleType;
  }

  public void setIUserType(int iUserType)
  {
    this.iUserType = iUserType;
  }

  public void setIVersion(int iVersion)
  {
    this.iVersion = iVersion;
  }

  public void setLBegTime(long lBegTime)
  {
    this.lBegTime = lBegTime;
  }

  public void setLEndTime(long lEndTime)
  {
    this.lEndTime = lEndTime;
  }

  public void setSChannel(String sChannel)
  {
    this.sChannel = sChannel;
  }

  public void setSMsgStyle(String sMsgStyle)
  {
    this.sMsgStyle = sMsgStyle;
  }

  public void setStMsgCommCond(MsgCommCond stMsgCommCond)
  {
    this.stMsgCommCond = stMsgCommCond;
  }

  public void setVPopUpUpgrade(ArrayList<PopUpUpgrade> vPopUpUpgrade)
  {
    this.vPopUpUpgrade = vPopUpUpgrade;
  }

  /**
   * Returns false for null or when any of the fourteen fields differs. The list and the nested
   * struct are compared through JceUtil.equals.
   */
  public boolean equals(Object other)
  {
    boolean equal = true;
    if (other == null)
      equal = false;
    else
    {
      // The argument is cast with no type check, so callers are expected to pass a PopUpBoxInfo or
      // null.
      PopUpBoxInfo info = (PopUpBoxInfo)other;
      if ((!JceUtil.equals(this.lBegTime, info.lBegTime)) || (!JceUtil.equals(this.lEndTime, info.lEndTime)) || (!JceUtil.equals(this.iPri, info.iPri)) || (!JceUtil.equals(this.iPopUpType, info.iPopUpType)) || (!JceUtil.equals(this.iPopUpMsgType, info.iPopUpMsgType)) || (!JceUtil.equals(this.iPopUpSceneType, info.iPopUpSceneType)) || (!JceUtil.equals(this.sChannel, info.sChannel)) || (!JceUtil.equals(this.iChFlag, info.iChFlag)) || (!JceUtil.equals(this.sMsgStyle, info.sMsgStyle)) || (!JceUtil.equals(this.iUserType, info.iUserType)) || (!JceUtil.equals(this.iStyleType, info.iStyleType)) || (!JceUtil.equals(this.vPopUpUpgrade, info.vPopUpUpgrade)) || (!JceUtil.equals(this.iVersion, info.iVersion)) || (!JceUtil.equals(this.stMsgCommCond, info.stMsgCommCond)))
        equal = false;
    }
    return equal;
  }

  // No key fields are defined, so the failure is logged and 0 is returned
  public int hashCode()
  {
    try
    {
      // Throwing and catching at once prints a trace that shows the caller, and this happens on
      // every hashCode call.
      throw new Exception("Need define key first!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // A constant 0 keeps equal objects with equal hashes, but every instance shares one hash
    // bucket.
    return 0;
  }

  public Object clone()
  {
    Object cloned = null;
    try
    {
      // super.clone copies references, so the clone shares vPopUpUpgrade and stMsgCommCond with
      // the original, and a change to either object is seen by both copies.
      cloned = super.clone();
      return cloned;
    }
    catch (CloneNotSupportedException ex)
    {
      // The class implements Cloneable, so this branch and the null return below are not reached.
      assert (false);
    }
    return cloned;
  }

  /**
   * Appends one labelled entry per field in tag order, through a JceDisplayer built on builder and
   * level.
   */
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.lBegTime, "lBegTime");
    displayer.display(this.lEndTime, "lEndTime");
    displayer.display(this.iPri, "iPri");
    displayer.display(this.iPopUpType, "iPopUpType");
    displayer.display(this.iPopUpMsgType, "iPopUpMsgType");
    displayer.display(this.iPopUpSceneType, "iPopUpSceneType");
    displayer.display(this.sChannel, "sChannel");
    displayer.display(this.iChFlag, "iChFlag");
    displayer.display(this.sMsgStyle, "sMsgStyle");
    displayer.display(this.iUserType, "iUserType");
    displayer.display(this.iStyleType, "iStyleType");
    displayer.display(this.vPopUpUpgrade, "vPopUpUpgrade");
    displayer.display(this.iVersion, "iVersion");
    displayer.display(this.stMsgCommCond, "stMsgCommCond");
  }

  /**
   * Same order as display but with bare values. Only the last field passes false, so no separator
   * follows it.
   */
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.lBegTime, true);
    displayer.displaySimple(this.lEndTime, true);
    displayer.displaySimple(this.iPri, true);
    displayer.displaySimple(this.iPopUpType, true);
    displayer.displaySimple(this.iPopUpMsgType, true);
    displayer.displaySimple(this.iPopUpSceneType, true);
    displayer.displaySimple(this.sChannel, true);
    displayer.displaySimple(this.iChFlag, true);
    displayer.displaySimple(this.sMsgStyle, true);
    displayer.displaySimple(this.iUserType, true);
    displayer.displaySimple(this.iStyleType, true);
    displayer.displaySimple(this.vPopUpUpgrade, true);
    displayer.displaySimple(this.iVersion, true);
    displayer.displaySimple(this.stMsgCommCond, false);
  }

  /**
   * Every tag is read as optional. The long and int reads pass the current value as the fallback,
   * so, for example, if tag 2 is absent, iPri keeps whatever it held before the call.
   */
  public void readFrom(JceInputStream input)
  {
    this.lBegTime = input.read(this.lBegTime, 0, false);
    this.lEndTime = input.read(this.lEndTime, 1, false);
    this.iPri = input.read(this.iPri, 2, false);
    this.iPopUpType = input.read(this.iPopUpType, 3, false);
    this.iPopUpMsgType = input.read(this.iPopUpMsgType, 4, false);
    this.iPopUpSceneType = input.read(this.iPopUpSceneType, 5, false);
    this.sChannel = input.readString(6, false);
    this.iChFlag = input.read(this.iChFlag, 7, false);
    this.sMsgStyle = input.readString(8, false);
    this.iUserType = input.read(this.iUserType, 9, false);
    this.iStyleType = input.read(this.iStyleType, 10, false);
    // The single PopUpUpgrade element tells the reader to decode list elements as PopUpUpgrade.
    // The null check means the sample list is built once and reused by later calls.
    if (cache_vPopUpUpgrade == null)
    {
      cache_vPopUpUpgrade = new ArrayList();
      PopUpUpgrade upgrade = new PopUpUpgrade();
      cache_vPopUpUpgrade.add(upgrade);
    }
    // The raw ArrayList cast narrows the read result, and the field is assigned the list that the
    // read returns.
    this.vPopUpUpgrade = ((ArrayList)input.read(cache_vPopUpUpgrade, 11, false));
    this.iVersion = input.read(this.iVersion, 12, false);
    // The same lazy pattern supplies the MsgCommCond sample used for tag 13.
    if (cache_stMsgCommCond == null)
      cache_stMsgCommCond = new MsgCommCond();
    this.stMsgCommCond = ((MsgCommCond)input.read(cache_stMsgCommCond, 13, false));
  }

  /**
   * Writes tags 0 to 13 in ascending order and skips only the null references. For example, with
   * sChannel and vPopUpUpgrade null, tags 6 and 11 are absent while all other tags are present.
   */
  public void writeTo(JceOutputStream output)
  {
    output.write(this.lBegTime, 0);
    output.write(this.lEndTime, 1);
    output.write(this.iPri, 2);
    output.write(this.iPopUpType, 3);
    output.write(this.iPopUpMsgType, 4);
    output.write(this.iPopUpSceneType, 5);
    if (this.sChannel != null)
      output.write(this.sChannel, 6);
    output.write(this.iChFlag, 7);
    if (this.sMsgStyle != null)
      output.write(this.sMsgStyle, 8);
    output.write(this.iUserType, 9);
    output.write(this.iStyleType, 10);
    if (this.vPopUpUpgrade != null)
      output.write(this.vPopUpUpgrade, 11);
    output.write(this.iVersion, 12);
    if (this.stMsgCommCond != null)
      output.write(this.stMsgCommCond, 13);
  }
}
