/*
 * Carries the reply: a result code under tag 0 and six optional parts under tags 1 to 6, in the
 * order stRoleDesc, vGiftInfo, stNewsInfo, stPlanInfo, sGameZoneUrl, stGameInfo. writeTo always
 * writes iRet and writes the rest only when non-null, and readFrom reads the same tags back in
 * ascending order. vGiftInfo is a raw list. Its decoding relies on a static template list holding
 * one GameGiftDesc, so every decoded element is a GameGiftDesc. stNewsInfo and stPlanInfo have the
 * same type, yet each has its own lazily built template.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GameWidgetInfoRsp extends JceStruct
  implements Cloneable
{
  // templates used by readFrom to decode the nested structs
  static WebMsgInfoDesc cache_stPlanInfo;
  static WebMsgInfoDesc cache_stNewsInfo;
  /**
   * Raw list whose single GameGiftDesc, added on first decode, sets the element type for tag 2.
   */
  static ArrayList cache_vGiftInfo;
  static UserRoleDesc cache_stRoleDesc;
  static QubeGameInfo cache_stGameInfo;
  public int iRet = 0;

  public UserRoleDesc stRoleDesc = null;

  /**
   * After readFrom, the elements are GameGiftDesc objects; callers that build the list themselves
   * should put the same type in it so that writeTo encodes matching records.
   */
  public ArrayList vGiftInfo = null;

  public WebMsgInfoDesc stNewsInfo = null;

  public WebMsgInfoDesc stPlanInfo = null;
  public String sGameZoneUrl = "";

  public QubeGameInfo stGameInfo = null;

  public String className() {
    return "TRom.GameWidgetInfoRsp";
  }

  public String fullClassName() {
    return "TRom.GameWidgetInfoRsp";
  }

  public GameWidgetInfoRsp()
  {
  }

  /**
   * The parameter order here matches the tag order, from iRet at tag 0 through stGameInfo at tag
   * 6.
   */
  public GameWidgetInfoRsp(int iRet, UserRoleDesc stRoleDesc, ArrayList vGiftInfo, WebMsgInfoDesc stNewsInfo, WebMsgInfoDesc stPlanInfo, String sGameZoneUrl, QubeGameInfo stGameInfo)
  {
    this.iRet = iRet;
    this.stRoleDesc = stRoleDesc;
    this.vGiftInfo = vGiftInfo;
    this.stNewsInfo = stNewsInfo;
    this.stPlanInfo = stPlanInfo;
    this.sGameZoneUrl = sGameZoneUrl;
    this.stGameInfo = stGameInfo;
  }

  public int getIRet() {
    return this.iRet;
  }

  public void setIRet(int iRet) {
    this.iRet = iRet;
  }

  public UserRoleDesc getStRoleDesc() {
    return this.stRoleDesc;
  }

  public void setStRoleDesc(UserRoleDesc stRoleDesc) {
    this.stRoleDesc = stRoleDesc;
  }

  public ArrayList getVGiftInfo() {
    return this.vGiftInfo;
  }

  public void setVGiftInfo(ArrayList vGiftInfo) {
    this.vGiftInfo = vGiftInfo;
  }

  public WebMsgInfoDesc getStNewsInfo() {
    return this.stNewsInfo;
  }

  public void setStNewsInfo(WebMsgInfoDesc stNewsInfo) {
    this.stNewsInfo = stNewsInfo;
  }

  public WebMsgInfoDesc getStPlanInfo() {
    return this.stPlanInfo;
  }

  public void setStPlanInfo(WebMsgInfoDesc stPlanInfo) {
    this.stPlanInfo = stPlanInfo;
  }

  public String getSGameZoneUrl() {
    return this.sGameZoneUrl;
  }

  public void setSGameZoneUrl(String sGameZoneUrl) {
    this.sGameZoneUrl = sGameZoneUrl;
  }

  public QubeGameInfo getStGameInfo() {
    return this.stGameInfo;
  }

  public void setStGameInfo(QubeGameInfo stGameInfo) {
    this.stGameInfo = stGameInfo;
  }

  public boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    GameWidgetInfoRsp rsp = (GameWidgetInfoRsp)o;

    return (com.qq.taf.jce.JceUtil.equals(this.iRet, rsp.iRet)) && (com.qq.taf.jce.JceUtil.equals(this.stRoleDesc, rsp.stRoleDesc)) && (com.qq.taf.jce.JceUtil.equals(this.vGiftInfo, rsp.vGiftInfo)) && (com.qq.taf.jce.JceUtil.equals(this.stNewsInfo, rsp.stNewsInfo)) && (com.qq.taf.jce.JceUtil.equals(this.stPlanInfo, rsp.stPlanInfo)) && (com.qq.taf.jce.JceUtil.equals(this.sGameZoneUrl, rsp.sGameZoneUrl)) && (com.qq.taf.jce.JceUtil.equals(this.stGameInfo, rsp.stGameInfo));
  }

  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace(); }
    return 0;
  }

  public Object clone()
  {
    Object copy = null;
    try {
      copy = super.clone();
    } catch (CloneNotSupportedException ex) {
      assert (false);
    }
    return copy;
  }

  public void writeTo(JceOutputStream out) {
    // iRet is written even when 0. For example, a reply built with this constructor from 5 and all
    // nulls writes only tag 0, while the no-argument constructor also writes sGameZoneUrl, since
    // its initial value is non-null.
    out.write(this.iRet, 0);

    if (this.stRoleDesc != null) {
      out.write(this.stRoleDesc, 1);
    }
    // The list is written whole, with its elements in list order; an empty but non-null list is
    // still written under tag 2.
    if (this.vGiftInfo != null) {
      out.write(this.vGiftInfo, 2);
    }
    if (this.stNewsInfo != null) {
      out.write(this.stNewsInfo, 3);
    }
    if (this.stPlanInfo != null) {
      out.write(this.stPlanInfo, 4);
    }
    if (this.sGameZoneUrl != null) {
      out.write(this.sGameZoneUrl, 5);
    }
    if (this.stGameInfo != null)
      out.write(this.stGameInfo, 6);
  }

  public void readFrom(JceInputStream in)
  {
    // iRet keeps its current value when tag 0 is absent, which is 0 for a fresh object.
    this.iRet = in.read(this.iRet, 0, false);

    if (cache_stRoleDesc == null) {
      cache_stRoleDesc = new UserRoleDesc();
    }
    this.stRoleDesc = ((UserRoleDesc)in.read(cache_stRoleDesc, 1, false));

    // Built once, with exactly one sample element; replacing that sample with another type would
    // change how every later decode of tag 2 reads its elements.
    if (cache_vGiftInfo == null) {
      // the sample element tells the decoder the list's element type
      cache_vGiftInfo = new ArrayList();
      GameGiftDesc desc = new GameGiftDesc();
      cache_vGiftInfo.add(desc);
    }
    this.vGiftInfo = ((ArrayList)in.read(cache_vGiftInfo, 2, false));

    // Same type as the stPlanInfo template below, but kept as a separate static field and created
    // on its own.
    if (cache_stNewsInfo == null) {
      cache_stNewsInfo = new WebMsgInfoDesc();
    }
    this.stNewsInfo = ((WebMsgInfoDesc)in.read(cache_stNewsInfo, 3, false));

    if (cache_stPlanInfo == null) {
      cache_stPlanInfo = new WebMsgInfoDesc();
    }
    this.stPlanInfo = ((WebMsgInfoDesc)in.read(cache_stPlanInfo, 4, false));

    // Gives null when tag 5 is absent, replacing the initial empty value.
    this.sGameZoneUrl = in.readString(5, false);

    if (cache_stGameInfo == null) {
      cache_stGameInfo = new QubeGameInfo();
    }
    this.stGameInfo = ((QubeGameInfo)in.read(cache_stGameInfo, 6, false));
  }

  /**
   * Fields are printed with their names in tag order; keep this in step with writeTo when adding a
   * field.
   */
  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.iRet, "iRet");
    displayer.display(this.stRoleDesc, "stRoleDesc");
    displayer.display(this.vGiftInfo, "vGiftInfo");
    displayer.display(this.stNewsInfo, "stNewsInfo");
    displayer.display(this.stPlanInfo, "stPlanInfo");
    displayer.display(this.sGameZoneUrl, "sGameZoneUrl");
    displayer.display(this.stGameInfo, "stGameInfo");
  }

  public void displaySimple(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The trailing flag is true for every field except the last, stGameInfo; a field appended
    // after it should take the false.
    displayer.displaySimple(this.iRet, true);
    displayer.displaySimple(this.stRoleDesc, true);
    displayer.displaySimple(this.vGiftInfo, true);
    displayer.displaySimple(this.stNewsInfo, true);
    displayer.displaySimple(this.stPlanInfo, true);
    displayer.displaySimple(this.sGameZoneUrl, true);
    displayer.displaySimple(this.stGameInfo, false);
  }
}
