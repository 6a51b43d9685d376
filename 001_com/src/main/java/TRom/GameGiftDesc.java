/*
 * Holds one gift entry as a tagged record that JCE streams can encode and decode. writeTo puts
 * each field under a fixed numeric tag from 0 to 7, and readFrom pulls the same tags back in the
 * same ascending order. display and displaySimple print the fields in that order too. The tag
 * order follows the constructor's parameter order, not the order in which the fields are declared.
 * readFrom decodes the nested action through one static QubeGiftAction template, which is shared
 * by all instances and created on first use.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GameGiftDesc extends JceStruct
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
   * Arguments are stored as given, nulls included; any null string or null action is later left
   * out of writeTo's output.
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

  /**
   * A null argument gives false; otherwise all eight fields, the nested stAction among them, must
   * match under JceUtil.equals.
   */
  public boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    GameGiftDesc desc = (GameGiftDesc)o;

    return (com.qq.taf.jce.JceUtil.equals(this.iGiftType, desc.iGiftType)) && (com.qq.taf.jce.JceUtil.equals(this.sGiftDetail, desc.sGiftDetail)) && (com.qq.taf.jce.JceUtil.equals(this.iPri, desc.iPri)) && (com.qq.taf.jce.JceUtil.equals(this.iGiftID, desc.iGiftID)) && (com.qq.taf.jce.JceUtil.equals(this.sIconUrl, desc.sIconUrl)) && (com.qq.taf.jce.JceUtil.equals(this.sData, desc.sData)) && (com.qq.taf.jce.JceUtil.equals(this.stAction, desc.stAction)) && (com.qq.taf.jce.JceUtil.equals(this.sTitle, desc.sTitle));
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
    // The three ints (tags 0, 2 and 3) are always written, even when 0, but the strings and the
    // action are written only when non-null. For example, a gift with sTitle null and everything
    // else set writes tags 0 to 6 and no tag 7.
    out.write(this.iGiftType, 0);

    if (this.sGiftDetail != null) {
      out.write(this.sGiftDetail, 1);
    }
    out.write(this.iPri, 2);

    out.write(this.iGiftID, 3);

    if (this.sIconUrl != null) {
      out.write(this.sIconUrl, 4);
    }
    if (this.sData != null) {
      out.write(this.sData, 5);
    }
    if (this.stAction != null) {
      out.write(this.stAction, 6);
    }
    if (this.sTitle != null)
      out.write(this.sTitle, 7);
  }

  public void readFrom(JceInputStream in)
  {
    // Each int read passes the field's current value as the result to keep if the tag is absent,
    // and false marks the tag as optional, so a freshly built object keeps 0 for a missing int
    // tag.
    this.iGiftType = in.read(this.iGiftType, 0, false);

    // An absent string tag yields null rather than the field's initial value, so the gift from the
    // writeTo example reads back with sTitle null.
    this.sGiftDetail = in.readString(1, false);

    this.iPri = in.read(this.iPri, 2, false);

    this.iGiftID = in.read(this.iGiftID, 3, false);

    this.sIconUrl = in.readString(4, false);

    this.sData = in.readString(5, false);

    // The template only tells the decoder which type tag 6 holds. It is built once and then reused
    // by every later call on any instance.
    if (cache_stAction == null) {
      cache_stAction = new QubeGiftAction();
    }
    this.stAction = ((QubeGiftAction)in.read(cache_stAction, 6, false));

    this.sTitle = in.readString(7, false);
  }

  /**
   * Fields are printed with their names in tag order; keep this order in step with writeTo when
   * adding a field.
   */
  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.iGiftType, "iGiftType");
    displayer.display(this.sGiftDetail, "sGiftDetail");
    displayer.display(this.iPri, "iPri");
    displayer.display(this.iGiftID, "iGiftID");
    displayer.display(this.sIconUrl, "sIconUrl");
    displayer.display(this.sData, "sData");
    displayer.display(this.stAction, "stAction");
    displayer.display(this.sTitle, "sTitle");
  }

  public void displaySimple(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The trailing flag is true for every field except the last, sTitle; a field appended after it
    // should take the false and sTitle should switch to true.
    displayer.displaySimple(this.iGiftType, true);
    displayer.displaySimple(this.sGiftDetail, true);
    displayer.displaySimple(this.iPri, true);
    displayer.displaySimple(this.iGiftID, true);
    displayer.displaySimple(this.sIconUrl, true);
    displayer.displaySimple(this.sData, true);
    displayer.displaySimple(this.stAction, true);
    displayer.displaySimple(this.sTitle, false);
  }
}
