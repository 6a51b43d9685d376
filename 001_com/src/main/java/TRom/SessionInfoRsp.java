/*
 * Wraps a single string under JCE tag 1, read as optional and written only when it is not null,
 * with display, equality and the accessors all built on that one field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SessionInfoRsp extends JceStruct
  implements Cloneable
{
  public String sActiveKey = "";

  public SessionInfoRsp()
  {
  }

  public SessionInfoRsp(String sActiveKey)
  {
    this.sActiveKey = sActiveKey;
  }

  public final String className()
  {
    return "TRom.SessionInfoRsp";
  }

  public final String fullClassName()
  {
    return "TRom.SessionInfoRsp";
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
    // Builds a new JceDisplayer on each call around the caller's builder and indent level, so
    // nothing is kept between calls.
    new JceDisplayer(sb, level).display(this.sActiveKey, "sActiveKey");
  }

  @Override
  public final void displaySimple(StringBuilder sb, int level)
  {
    // False means no separator follows, since this is the only value in the row.
    new JceDisplayer(sb, level).displaySimple(this.sActiveKey, false);
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    return JceUtil.equals(this.sActiveKey, ((SessionInfoRsp)other).sActiveKey);
  }

  public final String getSActiveKey()
  {
    return this.sActiveKey;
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
    // Tag 1 is optional here, unlike the required tags of SessionInfoReq, so a response without it
    // still decodes.
    this.sActiveKey = in.readString(1, false);
  }

  public final void setSActiveKey(String sActiveKey)
  {
    this.sActiveKey = sActiveKey;
  }

  @Override
  public final void writeTo(JceOutputStream out)
  {
    // The null check pairs with the optional read, so an unset key is simply not written.
    if (this.sActiveKey != null)
      out.write(this.sActiveKey, 1);
  }
}
