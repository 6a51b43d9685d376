/*
 * Carries a batch request: an optional RomBaseInfo under tag 0 and an optional raw list under tag
 * 1 whose elements decode as AppDetailReq. Both templates here are created when the class loads
 * rather than during readFrom. The static block adds the single AppDetailReq sample to the list
 * template, so readFrom can use the templates with no null checks.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetAppBatchReq extends JceStruct
  implements Cloneable
{
  /**
   * Java runs static initializers in textual order, so these field initializers run before the
   * static block below; the add in that block depends on cache_vApp already existing.
   */
  static RomBaseInfo cache_stTRomInfo = new RomBaseInfo();

  static ArrayList cache_vApp = new ArrayList();

  public ArrayList vApp = null;

  public RomBaseInfo stTRomInfo = null;

  // the sample element tells the decoder the list's element type
  static {
    cache_vApp.add(new AppDetailReq());
  }

  public String className() {
    return "TRom.GetAppBatchReq";
  }

  public String fullClassName() {
    return "TRom.GetAppBatchReq";
  }

  public GetAppBatchReq()
  {
  }

  /**
   * The parameter order here matches the tag order, with stTRomInfo at 0 and vApp at 1.
   */
  public GetAppBatchReq(RomBaseInfo stTRomInfo, ArrayList vApp) {
    this.stTRomInfo = stTRomInfo;
    this.vApp = vApp;
  }

  public RomBaseInfo getStTRomInfo() {
    return this.stTRomInfo;
  }

  public void setStTRomInfo(RomBaseInfo stTRomInfo) {
    this.stTRomInfo = stTRomInfo;
  }

  public ArrayList getVApp() {
    return this.vApp;
  }

  public void setVApp(ArrayList vApp) {
    this.vApp = vApp;
  }

  public boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    GetAppBatchReq req = (GetAppBatchReq)o;

    return (com.qq.taf.jce.JceUtil.equals(this.stTRomInfo, req.stTRomInfo)) && (com.qq.taf.jce.JceUtil.equals(this.vApp, req.vApp));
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
   * Each member is written only when non-null: a null list is left out, but an empty list is still
   * written under tag 1.
   */
  public void writeTo(JceOutputStream out) {
    if (this.stTRomInfo != null) {
      out.write(this.stTRomInfo, 0);
    }
    if (this.vApp != null)
      out.write(this.vApp, 1);
  }

  public void readFrom(JceInputStream in)
  {
    // Tags are read in the same ascending order in which writeTo writes them, and both are marked
    // optional by the false argument.
    this.stTRomInfo = ((RomBaseInfo)in.read(cache_stTRomInfo, 0, false));

    this.vApp = ((ArrayList)in.read(cache_vApp, 1, false));
  }

  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.stTRomInfo, "stTRomInfo");
    displayer.display(this.vApp, "vApp");
  }

  public void displaySimple(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.stTRomInfo, true);
    // The flag is false only for vApp, the last member; a member appended after it should take the
    // false.
    displayer.displaySimple(this.vApp, false);
  }
}
