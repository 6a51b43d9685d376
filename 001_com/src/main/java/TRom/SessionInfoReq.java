/*
 * Holds four strings, an app name, an app token, a session id and a user key, and moves them
 * through the JCE tagged format under tags 1 to 4. readFrom requires every tag, and writeTo writes
 * every field unconditionally in the same order, so the two must change together. display and
 * displaySimple print the same four fields in that order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SessionInfoReq extends JceStruct
  implements Cloneable
{
  /**
   * The fields start as empty strings. The no-argument constructor leaves them that way, and the
   * four-argument constructor replaces all of them.
   */
  public String sApp = "";
  public String sAppToken = "";
  public String sSessionId = "";
  public String sUserKey = "";

  public SessionInfoReq()
  {
  }

  public SessionInfoReq(String sApp, String sAppToken, String sSessionId, String sUserKey)
  {
    this.sApp = sApp;
    this.sAppToken = sAppToken;
    this.sSessionId = sSessionId;
    this.sUserKey = sUserKey;
  }

  public final String className()
  {
    return "TRom.SessionInfoReq";
  }

  public final String fullClassName()
  {
    return "TRom.SessionInfoReq";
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
    displayer.display(this.sApp, "sApp");
    displayer.display(this.sAppToken, "sAppToken");
    displayer.display(this.sSessionId, "sSessionId");
    displayer.display(this.sUserKey, "sUserKey");
  }

  @Override
  public final void displaySimple(StringBuilder sb, int level)
  {
    JceDisplayer displayer = new JceDisplayer(sb, level);
    // The true flag after each of the first three values asks for a separator, and false on the
    // last ends the row without one.
    displayer.displaySimple(this.sApp, true);
    displayer.displaySimple(this.sAppToken, true);
    displayer.displaySimple(this.sSessionId, true);
    displayer.displaySimple(this.sUserKey, false);
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    // Compares the four strings in tag order through JceUtil.equals, and the && chain stops at the
    // first pair that differs.
    SessionInfoReq req = (SessionInfoReq)other;
    return (JceUtil.equals(this.sApp, req.sApp)) && (JceUtil.equals(this.sAppToken, req.sAppToken)) && (JceUtil.equals(this.sSessionId, req.sSessionId)) && (JceUtil.equals(this.sUserKey, req.sUserKey));
  }

  public final String getSApp()
  {
    return this.sApp;
  }

  public final String getSAppToken()
  {
    return this.sAppToken;
  }

  public final String getSSessionId()
  {
    return this.sSessionId;
  }

  public final String getSUserKey()
  {
    return this.sUserKey;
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
    // Each readString passes true as the required flag, so all four tags must appear in the
    // incoming data, matching the unconditional writes in writeTo.
    this.sApp = in.readString(1, true);
    this.sAppToken = in.readString(2, true);
    this.sSessionId = in.readString(3, true);
    this.sUserKey = in.readString(4, true);
  }

  public final void setSApp(String sApp)
  {
    this.sApp = sApp;
  }

  public final void setSAppToken(String sAppToken)
  {
    this.sAppToken = sAppToken;
  }

  public final void setSSessionId(String sSessionId)
  {
    this.sSessionId = sSessionId;
  }

  public final void setSUserKey(String sUserKey)
  {
    this.sUserKey = sUserKey;
  }

  @Override
  public final void writeTo(JceOutputStream out)
  {
    out.write(this.sApp, 1);
    out.write(this.sAppToken, 2);
    out.write(this.sSessionId, 3);
    out.write(this.sUserKey, 4);
  }
}
