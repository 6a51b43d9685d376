package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Serializable pop-up box record with fixed tags from 0 to 13. The order of tags and types must
 * stay in step with every peer that reads this record.
 */
public final class PopUpBoxInfo extends h
  implements Cloneable
{
  // Sample values that tell the reader which types to decode; created on first read
  static MsgCommCond cache_stMsgCommCond;
  static ArrayList<PopUpUpgrade> cache_vPopUpUpgrade;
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

  public boolean equals(Object other)
  {
    boolean equal = true;
    if (other == null)
      equal = false;
    else
    {
      PopUpBoxInfo info = (PopUpBoxInfo)other;
      // Equality covers all fourteen fields, including the list and the nested condition. A
      // non-PopUpBoxInfo argument causes a ClassCastException.
      if ((!i.a(this.lBegTime, info.lBegTime)) || (!i.a(this.lEndTime, info.lEndTime)) || (!i.a(this.iPri, info.iPri)) || (!i.a(this.iPopUpType, info.iPopUpType)) || (!i.a(this.iPopUpMsgType, info.iPopUpMsgType)) || (!i.a(this.iPopUpSceneType, info.iPopUpSceneType)) || (!i.a(this.sChannel, info.sChannel)) || (!i.a(this.iChFlag, info.iChFlag)) || (!i.a(this.sMsgStyle, info.sMsgStyle)) || (!i.a(this.iUserType, info.iUserType)) || (!i.a(this.iStyleType, info.iStyleType)) || (!i.a(this.vPopUpUpgrade, info.vPopUpUpgrade)) || (!i.a(this.iVersion, info.iVersion)) || (!i.a(this.stMsgCommCond, info.stMsgCommCond)))
        equal = false;
    }
    return equal;
  }

  // No key fields are defined, so the failure is logged and 0 is returned
  public int hashCode()
  {
    try
    {
      // This prints a stack trace on every call and always returns 0, so all instances share one
      // hash bucket.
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
      // The copy is shallow, so the list and the condition object are shared with the original.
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
    displayer.a(this.lBegTime, "lBegTime");
    displayer.a(this.lEndTime, "lEndTime");
    displayer.a(this.iPri, "iPri");
    displayer.a(this.iPopUpType, "iPopUpType");
    displayer.a(this.iPopUpMsgType, "iPopUpMsgType");
    displayer.a(this.iPopUpSceneType, "iPopUpSceneType");
    displayer.a(this.sChannel, "sChannel");
    displayer.a(this.iChFlag, "iChFlag");
    displayer.a(this.sMsgStyle, "sMsgStyle");
    displayer.a(this.iUserType, "iUserType");
    displayer.a(this.iStyleType, "iStyleType");
    displayer.a(this.vPopUpUpgrade, "vPopUpUpgrade");
    displayer.a(this.iVersion, "iVersion");
    displayer.a(this.stMsgCommCond, "stMsgCommCond");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    // The trailing true flags mark that more values follow. Only the last value, stMsgCommCond,
    // passes false.
    displayer.a(this.lBegTime, true);
    displayer.a(this.lEndTime, true);
    displayer.a(this.iPri, true);
    displayer.a(this.iPopUpType, true);
    displayer.a(this.iPopUpMsgType, true);
    displayer.a(this.iPopUpSceneType, true);
    displayer.a(this.sChannel, true);
    displayer.a(this.iChFlag, true);
    displayer.a(this.sMsgStyle, true);
    displayer.a(this.iUserType, true);
    displayer.a(this.iStyleType, true);
    displayer.a(this.vPopUpUpgrade, true);
    displayer.a(this.iVersion, true);
    displayer.a(this.stMsgCommCond, false);
  }

  public void readFrom(e input)
  {
    // Long and int reads pass the current value, so an absent tag keeps the existing value, for
    // example 0 from the field initializer.
    this.lBegTime = input.a(this.lBegTime, 0, false);
    this.lEndTime = input.a(this.lEndTime, 1, false);
    this.iPri = input.a(this.iPri, 2, false);
    this.iPopUpType = input.a(this.iPopUpType, 3, false);
    this.iPopUpMsgType = input.a(this.iPopUpMsgType, 4, false);
    this.iPopUpSceneType = input.a(this.iPopUpSceneType, 5, false);
    this.sChannel = input.a(6, false);
    this.iChFlag = input.a(this.iChFlag, 7, false);
    this.sMsgStyle = input.a(8, false);
    this.iUserType = input.a(this.iUserType, 9, false);
    this.iStyleType = input.a(this.iStyleType, 10, false);
    // The list sample is built the first time it is needed. It holds exactly one PopUpUpgrade so
    // the reader learns the element type. This check is not synchronized, so concurrent first
    // reads may each build a sample.
    if (cache_vPopUpUpgrade == null)
    {
      cache_vPopUpUpgrade = new ArrayList();
      PopUpUpgrade upgrade = new PopUpUpgrade();
      cache_vPopUpUpgrade.add(upgrade);
    }
    // If tag 11 is absent, the field takes whatever a_5 returns. The sample list itself should not
    // be used as data.
    this.vPopUpUpgrade = ((ArrayList)input.a_5(cache_vPopUpUpgrade, 11, false));
    this.iVersion = input.a(this.iVersion, 12, false);
    // The nested-condition sample is also built lazily, the same way as the list sample.
    if (cache_stMsgCommCond == null)
      cache_stMsgCommCond = new MsgCommCond();
    this.stMsgCommCond = ((MsgCommCond)input.a(cache_stMsgCommCond, 13, false));
  }

  public void writeTo(g output)
  {
    output.a(this.lBegTime, 0);
    output.a(this.lEndTime, 1);
    output.a(this.iPri, 2);
    output.a(this.iPopUpType, 3);
    output.a(this.iPopUpMsgType, 4);
    output.a(this.iPopUpSceneType, 5);
    if (this.sChannel != null)
      output.a(this.sChannel, 6);
    output.a(this.iChFlag, 7);
    if (this.sMsgStyle != null)
      output.a(this.sMsgStyle, 8);
    output.a(this.iUserType, 9);
    output.a(this.iStyleType, 10);
    // A null list or condition is skipped entirely, while an empty list is still written.
    if (this.vPopUpUpgrade != null)
      output.a(this.vPopUpUpgrade, 11);
    output.a(this.iVersion, 12);
    if (this.stMsgCommCond != null)
      output.a(this.stMsgCommCond, 13);
  }
}
