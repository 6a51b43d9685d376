/*
 * Carries a reply made of one optional map under tag 0. writeTo writes the map only when it is
 * non-null, and readFrom reads it back through a static template map. The template is created when
 * the class loads. The static block at the end gives it one entry, whose String key and AppDetailS
 * value tell the decoder the key and value types.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetAppBatchRsp extends JceStruct
  implements Cloneable
{
  /**
   * This initializer runs before the static block at the bottom because static initializers run in
   * textual order; the put there depends on this map already existing.
   */
  static Map cache_mAppDetail = new HashMap();

  public Map mAppDetail = null;

  public String className() {
    return "TRom.GetAppBatchRsp";
  }

  public String fullClassName() {
    return "TRom.GetAppBatchRsp";
  }

  public GetAppBatchRsp()
  {
  }

  public GetAppBatchRsp(Map mAppDetail) {
    this.mAppDetail = mAppDetail;
  }

  public Map getMAppDetail() {
    return this.mAppDetail;
  }

  public void setMAppDetail(Map mAppDetail) {
    this.mAppDetail = mAppDetail;
  }

  public boolean equals(Object o)
  {
    if (o == null) {
      return false;
    }
    GetAppBatchRsp rsp = (GetAppBatchRsp)o;

    return com.qq.taf.jce.JceUtil.equals(this.mAppDetail, rsp.mAppDetail);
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
    if (this.mAppDetail != null)
      out.write(this.mAppDetail, 0);
  }

  public void readFrom(JceInputStream in)
  {
    // The decoded map's entries take their types from the template's single entry, not from
    // whatever map mAppDetail held before the call.
    this.mAppDetail = in.read(cache_mAppDetail, 0, false);
  }

  public void display(StringBuilder builder, int level)
  {
    new JceDisplayer(builder, level).display(this.mAppDetail, "mAppDetail");
  }

  public void displaySimple(StringBuilder builder, int level) {
    // The only member is also the last one, so the flag is false.
    new JceDisplayer(builder, level).displaySimple(this.mAppDetail, false);
  }

  // the sample entry tells the decoder the map's key and value types
  static {
    cache_mAppDetail.put("", new AppDetailS());
  }
}
