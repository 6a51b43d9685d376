/*
 * Packs a session request for the JCE tagged format. A nested RomBaseInfo record goes under tag 0,
 * and an app name string, a byte-array identifier, a key version int and an encrypted byte array
 * go under tags 1 to 4. readFrom treats tag 0 as optional and the rest as required. writeTo skips
 * tag 0 when the nested record is null, so both methods agree on which field may be absent.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SecSessionReq extends JceStruct
  implements Cloneable
{
  static RomBaseInfo cache_stRomBaseInfo;
  static byte[] cache_vtEncryptedActiveKey;
  static byte[] cache_vtGuid;
  public String sApp = "";
  /**
   * A new request carries key version 1 unless the caller sets another value, unlike the int
   * fields of the other records here, which start at 0.
   */
  public int iAppPubKeyVer = 1;
  public RomBaseInfo stRomBaseInfo = null;
  public byte[] vtEncryptedActiveKey = null;
  public byte[] vtGuid = null;

  public SecSessionReq()
  {
    // Runs each initializer back through its setter, leaving a default request with a null nested
    // record, an empty app name, null arrays and version 1.
    setStRomBaseInfo(this.stRomBaseInfo);
    setSApp(this.sApp);
    setVtGuid(this.vtGuid);
    setIAppPubKeyVer(this.iAppPubKeyVer);
    setVtEncryptedActiveKey(this.vtEncryptedActiveKey);
  }

  public SecSessionReq(RomBaseInfo stRomBaseInfo, String sApp, byte[] vtGuid, int iAppPubKeyVer, byte[] vtEncryptedActiveKey)
  {
    setStRomBaseInfo(stRomBaseInfo);
    setSApp(sApp);
    setVtGuid(vtGuid);
    setIAppPubKeyVer(iAppPubKeyVer);
    setVtEncryptedActiveKey(vtEncryptedActiveKey);
  }

  public final String className()
  {
    return "TRom.SecSessionReq";
  }

  public final String fullClassName()
  {
    return "TRom.SecSessionReq";
  }

  /**
   * A null return is possible only if super.clone threw, and the assert stops that only when
   * assertions are enabled.
   */
  @Override
  public final Object clone()
  {
    Object copy = null;
    try
    {
      Object result = super.clone();
      copy = result;
    }
    catch (CloneNotSupportedException ex)
    {
      assert false;
    }
    return copy;
  }

  @Override
  public final void display(StringBuilder sb, int level)
  {
    JceDisplayer displayer = new JceDisplayer(sb, level);
    displayer.display(this.stRomBaseInfo, "stRomBaseInfo");
    displayer.display(this.sApp, "sApp");
    displayer.display(this.vtGuid, "vtGuid");
    displayer.display(this.iAppPubKeyVer, "iAppPubKeyVer");
    displayer.display(this.vtEncryptedActiveKey, "vtEncryptedActiveKey");
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    SecSessionReq req = (SecSessionReq)other;
    return (JceUtil.equals(this.stRomBaseInfo, req.stRomBaseInfo)) && (JceUtil.equals(this.sApp, req.sApp)) && (JceUtil.equals(this.vtGuid, req.vtGuid)) && (JceUtil.equals(this.iAppPubKeyVer, req.iAppPubKeyVer)) && (JceUtil.equals(this.vtEncryptedActiveKey, req.vtEncryptedActiveKey));
  }

  public final int getIAppPubKeyVer()
  {
    return this.iAppPubKeyVer;
  }

  public final String getSApp()
  {
    return this.sApp;
  }

  public final RomBaseInfo getStRomBaseInfo()
  {
    return this.stRomBaseInfo;
  }

  public final byte[] getVtEncryptedActiveKey()
  {
    return this.vtEncryptedActiveKey;
  }

  public final byte[] getVtGuid()
  {
    return this.vtGuid;
  }

  // No key fields are defined, so hashing is not supported.
  @Override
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

  @Override
  public final void readFrom(JceInputStream in)
  {
    // Prototype values tell the reader which types to decode.
    if (cache_stRomBaseInfo == null)
      cache_stRomBaseInfo = new RomBaseInfo();
    // The stream's struct read returns a JceStruct, so the result is cast back to RomBaseInfo.
    // Because the required flag is false, input without tag 0 still decodes.
    this.stRomBaseInfo = ((RomBaseInfo)in.read(cache_stRomBaseInfo, 0, false));
    this.sApp = in.readString(1, true);
    if (cache_vtGuid == null)
    {
      cache_vtGuid = new byte[1];
      cache_vtGuid[0] = 0;
    }
    // As with the nested record, the byte[] type of the cached prototype selects the array
    // overload of read.
    this.vtGuid = in.read(cache_vtGuid, 2, true);
    this.iAppPubKeyVer = in.read(this.iAppPubKeyVer, 3, true);
    if (cache_vtEncryptedActiveKey == null)
    {
      cache_vtEncryptedActiveKey = new byte[1];
      cache_vtEncryptedActiveKey[0] = 0;
    }
    this.vtEncryptedActiveKey = in.read(cache_vtEncryptedActiveKey, 4, true);
  }

  public final void setIAppPubKeyVer(int iAppPubKeyVer)
  {
    this.iAppPubKeyVer = iAppPubKeyVer;
  }

  public final void setSApp(String sApp)
  {
    this.sApp = sApp;
  }

  public final void setStRomBaseInfo(RomBaseInfo stRomBaseInfo)
  {
    this.stRomBaseInfo = stRomBaseInfo;
  }

  public final void setVtEncryptedActiveKey(byte[] vtEncryptedActiveKey)
  {
    this.vtEncryptedActiveKey = vtEncryptedActiveKey;
  }

  public final void setVtGuid(byte[] vtGuid)
  {
    this.vtGuid = vtGuid;
  }

  @Override
  public final void writeTo(JceOutputStream out)
  {
    // Only the nested record gets a null check, because tag 0 is the one field readFrom treats as
    // optional. The other four are written unconditionally in tag order.
    if (this.stRomBaseInfo != null)
      out.write(this.stRomBaseInfo, 0);
    out.write(this.sApp, 1);
    out.write(this.vtGuid, 2);
    out.write(this.iAppPubKeyVer, 3);
    out.write(this.vtEncryptedActiveKey, 4);
  }
}
