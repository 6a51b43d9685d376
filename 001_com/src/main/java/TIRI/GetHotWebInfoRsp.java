/*
 * Carries the reply to a hot web request and reads and writes it in the Jce tagged binary form
 * under tags 0 to 3. The reply holds a return code, a total, a list of entries and a title struct.
 * writeTo and readFrom share these tag numbers, which must also match the sender. Two static
 * templates, shared by every instance and built on the first readFrom, tell the stream the list's
 * element type and the title's struct type.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetHotWebInfoRsp extends JceStruct
    implements Cloneable
{
  /**
   * Template list for tag 2 that holds one HotWebInfo as the element-type sample.
   */
  static ArrayList cache_stHotWebInfo;
  static HotWebTitle cache_stHotWebTitle;

  public final String className()
  {
    return "TIRI.GetHotWebInfoRsp";
  }

  public final String fullClassName()
  {
    return "TIRI.GetHotWebInfoRsp";
  }

  /**
   * Defaults match the field initializers: both ints are 0, and there is no list and no title.
   */
  public GetHotWebInfoRsp()
  {
    this.iRet = 0;
    this.iTotal = 0;
    this.stHotWebInfo = null;
    this.stHotWebTitle = null;
  }

  /**
   * Keeps the given list reference itself, so later changes to that list show up in what this
   * object writes.
   */
  public GetHotWebInfoRsp(int iRet, int iTotal, ArrayList stHotWebInfo, HotWebTitle stHotWebTitle)
  {
    this.iRet = iRet;
    this.iTotal = iTotal;
    this.stHotWebInfo = stHotWebInfo;
    this.stHotWebTitle = stHotWebTitle;
  }

  public final int getIRet()
  {
    return this.iRet;
  }

  public final void setIRet(int iRet)
  {
    this.iRet = iRet;
  }

  public final int getITotal()
  {
    return this.iTotal;
  }

  public final void setITotal(int iTotal)
  {
    this.iTotal = iTotal;
  }

  public final ArrayList getStHotWebInfo()
  {
    return this.stHotWebInfo;
  }

  public final void setStHotWebInfo(ArrayList stHotWebInfo)
  {
    this.stHotWebInfo = stHotWebInfo;
  }

  public final HotWebTitle getStHotWebTitle()
  {
    return this.stHotWebTitle;
  }

  public final void setStHotWebTitle(HotWebTitle stHotWebTitle)
  {
    this.stHotWebTitle = stHotWebTitle;
  }

  /**
   * Compares iRet, iTotal, the list and the title through JceUtil.equals in tag order.
   */
  public final boolean equals(Object object)
  {
    if (object == null)
      return false;
    GetHotWebInfoRsp that = (GetHotWebInfoRsp)object;
    return (JceUtil.equals(this.iRet, that.iRet)) && (JceUtil.equals(this.iTotal, that.iTotal)) && (JceUtil.equals(this.stHotWebInfo, that.stHotWebInfo)) && (JceUtil.equals(this.stHotWebTitle, that.stHotWebTitle));
  }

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

  public final Object clone()
  {
    Object o = null;
    try
    {
      o = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      assert (false);
    }
    return o;
  }

  /**
   * The two ints are always written, and the list and title are skipped when null, so an empty
   * reply encodes as just tags 0 and 1.
   */
  public final void writeTo(JceOutputStream _os)
  {
    _os.write(this.iRet, 0);
    _os.write(this.iTotal, 1);
    if (null != this.stHotWebInfo)
      _os.write(this.stHotWebInfo, 2);
    if (null != this.stHotWebTitle)
      _os.write(this.stHotWebTitle, 3);
  }

  /**
   * Reads are optional, so absent tags leave iRet and iTotal at their current values rather than
   * failing.
   */
  public final void readFrom(JceInputStream _is)
  {
    this.iRet = _is.read(this.iRet, 0, false);
    this.iTotal = _is.read(this.iTotal, 1, false);
    // The single sample element is added only when the cache is first made, so later reads reuse
    // the same one-element template.
    if (cache_stHotWebInfo == null)
    {
      cache_stHotWebInfo = new ArrayList();
      HotWebInfo info = new HotWebInfo();
      cache_stHotWebInfo.add(info);
    }
    this.stHotWebInfo = ((ArrayList)_is.read(cache_stHotWebInfo, 2, false));
    // The title template is a plain new instance handed to the stream as the type expected at tag
    // 3.
    if (cache_stHotWebTitle == null)
      cache_stHotWebTitle = new HotWebTitle();
    this.stHotWebTitle = ((HotWebTitle)_is.read(cache_stHotWebTitle, 3, false));
  }

  public final void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.iRet, "iRet");
    _ds.display(this.iTotal, "iTotal");
    _ds.display(this.stHotWebInfo, "stHotWebInfo");
    _ds.display(this.stHotWebTitle, "stHotWebTitle");
  }

  /**
   * Every field but the last one, stHotWebTitle, passes true.
   */
  public final void displaySimple(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(this.iRet, true);
    _ds.displaySimple(this.iTotal, true);
    _ds.displaySimple(this.stHotWebInfo, true);
    _ds.displaySimple(this.stHotWebTitle, false);
  }

  public int iRet = 0;
  public int iTotal = 0;
  public ArrayList stHotWebInfo = null;
  public HotWebTitle stHotWebTitle = null;
}
