package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Request made of three nested structs at tags 0 to 2 and two strings at tags 3 and 4. All five
 * are reference types, so each one is optional on output.
 */
public final class GameWidgetInfoReq extends h
  implements Cloneable
{
  // templates used by readFrom to decode the nested structs
  static QubeGameInfo cache_stGameInfo;
  static RomAccountInfo cache_stAccountInfo;
  static RomBaseInfo cache_stTRomInfo;
  public String sRoleID = "";
  public String sRuid = "";

  public QubeGameInfo stGameInfo = null;

  public RomAccountInfo stAccountInfo = null;

  public RomBaseInfo stTRomInfo = null;

  public String className()
  {
    return "TRom.GameWidgetInfoReq";
  }

  public String fullClassName() {
    return "TRom.GameWidgetInfoReq";
  }

  public GameWidgetInfoReq()
  {
  }

  /**
   * Parameter order matches tag order 0 to 4, starting with stTRomInfo.
   */
  public GameWidgetInfoReq(RomBaseInfo stTRomInfo, RomAccountInfo stAccountInfo, QubeGameInfo stGameInfo, String sRoleID, String sRuid) {
    this.stTRomInfo = stTRomInfo;
    this.stAccountInfo = stAccountInfo;
    this.stGameInfo = stGameInfo;
    this.sRoleID = sRoleID;
    this.sRuid = sRuid;
  }

  public RomBaseInfo getStTRomInfo() {
    return this.stTRomInfo;
  }

  public void setStTRomInfo(RomBaseInfo stTRomInfo) {
    this.stTRomInfo = stTRomInfo;
  }

  public RomAccountInfo getStAccountInfo() {
    return this.stAccountInfo;
  }

  public void setStAccountInfo(RomAccountInfo stAccountInfo) {
    this.stAccountInfo = stAccountInfo;
  }

  public QubeGameInfo getStGameInfo() {
    return this.stGameInfo;
  }

  public void setStGameInfo(QubeGameInfo stGameInfo) {
    this.stGameInfo = stGameInfo;
  }

  public String getSRoleID() {
    return this.sRoleID;
  }

  public void setSRoleID(String sRoleID) {
    this.sRoleID = sRoleID;
  }

  public String getSRuid() {
    return this.sRuid;
  }

  public void setSRuid(String sRuid) {
    this.sRuid = sRuid;
  }

  public boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    GameWidgetInfoReq req = (GameWidgetInfoReq)o;

    return (com.qq.taf.a.i.a(this.stTRomInfo, req.stTRomInfo)) && (com.qq.taf.a.i.a(this.stAccountInfo, req.stAccountInfo)) && (com.qq.taf.a.i.a(this.stGameInfo, req.stGameInfo)) && (com.qq.taf.a.i.a((Object)this.sRoleID, (Object)req.sRoleID)) && (com.qq.taf.a.i.a((Object)this.sRuid, (Object)req.sRuid));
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

  /**
   * Nothing is written unconditionally. An instance with every field null writes no tags at all.
   */
  public void writeTo(g out) {
    if (this.stTRomInfo != null) {
      out.a(this.stTRomInfo, 0);
    }
    if (this.stAccountInfo != null) {
      out.a(this.stAccountInfo, 1);
    }
    if (this.stGameInfo != null) {
      out.a(this.stGameInfo, 2);
    }
    if (this.sRoleID != null) {
      out.a(this.sRoleID, 3);
    }
    if (this.sRuid != null)
      out.a(this.sRuid, 4);
  }

  /**
   * Each template is created on the first read and kept in a static field, so every later read by
   * any instance reuses it. Tag numbers here must stay in step with writeTo.
   */
  public void readFrom(e in)
  {
    if (cache_stTRomInfo == null) {
      cache_stTRomInfo = new RomBaseInfo();
    }
    this.stTRomInfo = ((RomBaseInfo)in.a(cache_stTRomInfo, 0, false));

    if (cache_stAccountInfo == null) {
      cache_stAccountInfo = new RomAccountInfo();
    }
    this.stAccountInfo = ((RomAccountInfo)in.a(cache_stAccountInfo, 1, false));

    if (cache_stGameInfo == null) {
      cache_stGameInfo = new QubeGameInfo();
    }
    this.stGameInfo = ((QubeGameInfo)in.a(cache_stGameInfo, 2, false));

    this.sRoleID = in.a(3, false);

    this.sRuid = in.a(4, false);
  }

  public void display(StringBuilder builder, int level) {
    c displayer = new c(builder, level);
    displayer.a(this.stTRomInfo, "stTRomInfo");
    displayer.a(this.stAccountInfo, "stAccountInfo");
    displayer.a(this.stGameInfo, "stGameInfo");
    displayer.a(this.sRoleID, "sRoleID");
    displayer.a(this.sRuid, "sRuid");
  }

  /**
   * Only the final call passes false; keep that on whichever field comes last.
   */
  public void displaySimple(StringBuilder builder, int level) {
    c displayer = new c(builder, level);
    displayer.a(this.stTRomInfo, true);
    displayer.a(this.stAccountInfo, true);
    displayer.a(this.stGameInfo, true);
    displayer.a(this.sRoleID, true);
    displayer.a(this.sRuid, false);
  }
}
