package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Gift entry. GameWidgetInfoRsp's list template holds this type as its element. Fields go out in
 * writeTo and come back in readFrom by tag number, 0 through 7.
 */
public final class GameGiftDesc extends h
  implements Cloneable
{
  // template used by readFrom to decode the nested struct
  static QubeGiftAction cache_stAction;
  public int iGiftID = 0;

  public int iGiftType = 0;
  public int iPri = 0;

  public QubeGiftAction stAction = null;
  public String sData = "";
  public String sGiftDetail = "";

  public String sIconUrl = "";
  public String sTitle = "";

  public String className() {
    return "TRom.GameGiftDesc";
  }

  public String fullClassName() {
    return "TRom.GameGiftDesc";
  }

  public GameGiftDesc()
  {
  }

  /**
   * Parameters follow tag order, not declaration order: iGiftType is tag 0, sGiftDetail 1, iPri 2,
   * iGiftID 3, sIconUrl 4, sData 5, stAction 6, sTitle 7.
   */
  public GameGiftDesc(int iGiftType, String sGiftDetail, int iPri, int iGiftID, String sIconUrl, String sData, QubeGiftAction stAction, String sTitle)
  {
    this.iGiftType = iGiftType;
    this.sGiftDetail = sGiftDetail;
    this.iPri = iPri;
    this.iGiftID = iGiftID;
    this.sIconUrl = sIconUrl;
    this.sData = sData;
    this.stAction = stAction;
    this.sTitle = sTitle;
  }

  public int getIGiftType() {
    return this.iGiftType;
  }

  public void setIGiftType(int iGiftType) {
    this.iGiftType = iGiftType;
  }

  public String getSGiftDetail() {
    return this.sGiftDetail;
  }

  public void setSGiftDetail(String sGiftDetail) {
    this.sGiftDetail = sGiftDetail;
  }

  public int getIPri() {
    return this.iPri;
  }

  public void setIPri(int iPri) {
    this.iPri = iPri;
  }

  public int getIGiftID() {
    return this.iGiftID;
  }

  public void setIGiftID(int iGiftID) {
    this.iGiftID = iGiftID;
  }

  public String getSIconUrl() {
    return this.sIconUrl;
  }

  public void setSIconUrl(String sIconUrl) {
    this.sIconUrl = sIconUrl;
  }

  public String getSData() {
    return this.sData;
  }

  public void setSData(String sData) {
    this.sData = sData;
  }

  public QubeGiftAction getStAction() {
    return this.stAction;
  }

  public void setStAction(QubeGiftAction stAction) {
    this.stAction = stAction;
  }

  public String getSTitle() {
    return this.sTitle;
  }

  public void setSTitle(String sTitle) {
    this.sTitle = sTitle;
  }

  public boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    GameGiftDesc desc = (GameGiftDesc)o;

    return (com.qq.taf.a.i.a(this.iGiftType, desc.iGiftType)) && (com.qq.taf.a.i.a((Object)this.sGiftDetail, (Object)desc.sGiftDetail)) && (com.qq.taf.a.i.a(this.iPri, desc.iPri)) && (com.qq.taf.a.i.a(this.iGiftID, desc.iGiftID)) && (com.qq.taf.a.i.a((Object)this.sIconUrl, (Object)desc.sIconUrl)) && (com.qq.taf.a.i.a((Object)this.sData, (Object)desc.sData)) && (com.qq.taf.a.i.a(this.stAction, desc.stAction)) && (com.qq.taf.a.i.a((Object)this.sTitle, (Object)desc.sTitle));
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
   * The three ints are always written. Each string and the nested struct are skipped while null,
   * so nulling one of them drops its tag from the output entirely.
   */
  public void writeTo(g out) {
    out.a(this.iGiftType, 0);

    if (this.sGiftDetail != null) {
      out.a(this.sGiftDetail, 1);
    }
    out.a(this.iPri, 2);

    out.a(this.iGiftID, 3);

    if (this.sIconUrl != null) {
      out.a(this.sIconUrl, 4);
    }
    if (this.sData != null) {
      out.a(this.sData, 5);
    }
    if (this.stAction != null) {
      out.a(this.stAction, 6);
    }
    if (this.sTitle != null)
      out.a(this.sTitle, 7);
  }

  public void readFrom(e in)
  {
    // Tag numbers must match writeTo one for one. If a number changes on one side only, a value is
    // read into the wrong member.
    this.iGiftType = in.a(this.iGiftType, 0, false);

    this.sGiftDetail = in.a(1, false);

    this.iPri = in.a(this.iPri, 2, false);

    this.iGiftID = in.a(this.iGiftID, 3, false);

    this.sIconUrl = in.a(4, false);

    this.sData = in.a(5, false);

    // Because the field is static, the template is built on the first read and then shared by
    // every instance.
    if (cache_stAction == null) {
      cache_stAction = new QubeGiftAction();
    }
    this.stAction = ((QubeGiftAction)in.a(cache_stAction, 6, false));

    this.sTitle = in.a(7, false);
  }

  public void display(StringBuilder builder, int level) {
    c displayer = new c(builder, level);
    displayer.a(this.iGiftType, "iGiftType");
    displayer.a(this.sGiftDetail, "sGiftDetail");
    displayer.a(this.iPri, "iPri");
    displayer.a(this.iGiftID, "iGiftID");
    displayer.a(this.sIconUrl, "sIconUrl");
    displayer.a(this.sData, "sData");
    displayer.a(this.stAction, "stAction");
    displayer.a(this.sTitle, "sTitle");
  }

  /**
   * Every call passes true except the last. A field appended at the end takes false, and the
   * previous last call switches to true.
   */
  public void displaySimple(StringBuilder builder, int level) {
    c displayer = new c(builder, level);
    displayer.a(this.iGiftType, true);
    displayer.a(this.sGiftDetail, true);
    displayer.a(this.iPri, true);
    displayer.a(this.iGiftID, true);
    displayer.a(this.sIconUrl, true);
    displayer.a(this.sData, true);
    displayer.a(this.stAction, true);
    displayer.a(this.sTitle, false);
  }
}
