/*
 * Carries a public key string, its integer version and a byte-array signature through the JCE
 * tagged format under tags 1 to 3, with no tag 0. writeTo writes the three fields in the same
 * order and types that readFrom expects, so changing a tag in one method means changing it in the
 * other.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SecPublicKeyRsp extends JceStruct
  implements Cloneable
{
  static byte[] cache_vtMd5Signature;
  public int iPubKeyVer = 0;
  public String sPublicKey = "";
  public byte[] vtMd5Signature = null;

  public SecPublicKeyRsp()
  {
    // Passes each field's initializer back through its setter, so a default instance has an empty
    // key string, version 0 and a null signature.
    setSPublicKey(this.sPublicKey);
    setIPubKeyVer(this.iPubKeyVer);
    setVtMd5Signature(this.vtMd5Signature);
  }

  public SecPublicKeyRsp(String sPublicKey, int iPubKeyVer, byte[] vtMd5Signature)
  {
    setSPublicKey(sPublicKey);
    setIPubKeyVer(iPubKeyVer);
    setVtMd5Signature(vtMd5Signature);
  }

  public final String className()
  {
    return "TRom.SecPublicKeyRsp";
  }

  public final String fullClassName()
  {
    return "TRom.SecPublicKeyRsp";
  }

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
    displayer.display(this.sPublicKey, "sPublicKey");
    displayer.display(this.iPubKeyVer, "iPubKeyVer");
    displayer.display(this.vtMd5Signature, "vtMd5Signature");
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    SecPublicKeyRsp rsp = (SecPublicKeyRsp)other;
    return (JceUtil.equals(this.sPublicKey, rsp.sPublicKey)) && (JceUtil.equals(this.iPubKeyVer, rsp.iPubKeyVer)) && (JceUtil.equals(this.vtMd5Signature, rsp.vtMd5Signature));
  }

  public final int getIPubKeyVer()
  {
    return this.iPubKeyVer;
  }

  public final String getSPublicKey()
  {
    return this.sPublicKey;
  }

  public final byte[] getVtMd5Signature()
  {
    return this.vtMd5Signature;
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
    // All three reads pass true as the required flag, so each of tags 1, 2 and 3 has to appear in
    // the incoming data.
    this.sPublicKey = in.readString(1, true);
    this.iPubKeyVer = in.read(this.iPubKeyVer, 2, true);
    // Prototype value that tells the reader to decode a byte array.
    if (cache_vtMd5Signature == null)
    {
      // The static array is created on the first read and then reused by every instance. Its
      // byte[] type is what selects the array overload of read below.
      cache_vtMd5Signature = new byte[1];
      cache_vtMd5Signature[0] = 0;
    }
    this.vtMd5Signature = in.read(cache_vtMd5Signature, 3, true);
  }

  public final void setIPubKeyVer(int iPubKeyVer)
  {
    this.iPubKeyVer = iPubKeyVer;
  }

  public final void setSPublicKey(String sPublicKey)
  {
    this.sPublicKey = sPublicKey;
  }

  public final void setVtMd5Signature(byte[] vtMd5Signature)
  {
    this.vtMd5Signature = vtMd5Signature;
  }

  @Override
  public final void writeTo(JceOutputStream out)
  {
    // Writes every field with no null check, matching the three required tags that readFrom reads
    // back.
    out.write(this.sPublicKey, 1);
    out.write(this.iPubKeyVer, 2);
    out.write(this.vtMd5Signature, 3);
  }
}
