/*
 * Carries a request made of three nested structs and two strings, encoded under tags 0 to 4 in the
 * order stTRomInfo, stAccountInfo, stGameInfo, sRoleID, sRuid. writeTo skips every null member, so
 * a request whose members are all null writes nothing. readFrom reads the tags back in that same
 * ascending order and marks each one as optional. Three static templates, one per nested struct
 * type, are built lazily during readFrom and then reused by all instances to tell the decoder
 * which type each tag holds.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GameWidgetInfoReq extends JceStruct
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
   * The parameter order here matches the tag order used by writeTo and readFrom.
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

  /**
   * A null argument gives false; otherwise all five members must match under JceUtil.equals,
   * comparing the nested structs as whole values.
   */
  public boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    GameWidgetInfoReq req = (GameWidgetInfoReq)o;

    return (com.qq.taf.jce.JceUtil.equals(this.stTRomInfo, req.stTRomInfo)) && (com.qq.taf.jce.JceUtil.equals(this.stAccountInfo, req.stAccountInfo)) && (com.qq.taf.jce.JceUtil.equals(this.stGameInfo, req.stGameInfo)) && (com.qq.taf.jce.JceUtil.equals(this.sRoleID, req.sRoleID)) && (com.qq.taf.jce.JceUtil.equals(this.sRuid, req.sRuid));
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
    // Every member is optional on the wire and is written only when non-null. A tag number changed
    // here needs the same change in readFrom, or a decoded value lands under the wrong field.
    if (this.stTRomInfo != null) {
      out.write(this.stTRomInfo, 0);
    }
    if (this.stAccountInfo != null) {
      out.write(this.stAccountInfo, 1);
    }
    if (this.stGameInfo != null) {
      out.write(this.stGameInfo, 2);
    }
    if (this.sRoleID != null) {
      out.write(this.sRoleID, 3);
    }
    if (this.sRuid != null)
      out.write(this.sRuid, 4);
  }

  public void readFrom(JceInputStream in)
  {
    // Each template is checked for null just before its own read, so the templates come into being
    // one by one as decoding reaches their tags.
    if (cache_stTRomInfo == null) {
      cache_stTRomInfo = new RomBaseInfo();
    }
    this.stTRomInfo = ((RomBaseInfo)in.read(cache_stTRomInfo, 0, false));

    if (cache_stAccountInfo == null) {
      cache_stAccountInfo = new RomAccountInfo();
    }
    this.stAccountInfo = ((RomAccountInfo)in.read(cache_stAccountInfo, 1, false));

    if (cache_stGameInfo == null) {
      cache_stGameInfo = new QubeGameInfo();
    }
    this.stGameInfo = ((QubeGameInfo)in.read(cache_stGameInfo, 2, false));

    // Both strings come back null when their tags are absent, replacing the initial empty values
    // set at declaration.
    this.sRoleID = in.readString(3, false);

    this.sRuid = in.readString(4, false);
  }

  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.stTRomInfo, "stTRomInfo");
    displayer.display(this.stAccountInfo, "stAccountInfo");
    displayer.display(this.stGameInfo, "stGameInfo");
    displayer.display(this.sRoleID, "sRoleID");
    displayer.display(this.sRuid, "sRuid");
  }

  public void displaySimple(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The trailing flag is true for every member except the last, sRuid; a member appended after
    // it should take the false.
    displayer.displaySimple(this.stTRomInfo, true);
    displayer.displaySimple(this.stAccountInfo, true);
    displayer.displaySimple(this.stGameInfo, true);
    displayer.displaySimple(this.sRoleID, true);
    displayer.displaySimple(this.sRuid, false);
  }
}
