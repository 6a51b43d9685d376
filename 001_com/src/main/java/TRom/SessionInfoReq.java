package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Request with four string fields under tags 1 to 4 (no tag 0). readFrom and writeTo must keep the
 * same numbering.
 */
public final class SessionInfoReq extends h
  implements Cloneable
{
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
    c displayer = new c(sb, level);
    displayer.a(this.sApp, "sApp");
    displayer.a(this.sAppToken, "sAppToken");
    displayer.a(this.sSessionId, "sSessionId");
    displayer.a(this.sUserKey, "sUserKey");
  }

  @Override
  public final void displaySimple(StringBuilder sb, int level)
  {
    c displayer = new c(sb, level);
    // Every field passes true except the last, which passes false. A new trailing field has to
    // take over that false.
    displayer.a(this.sApp, true);
    displayer.a(this.sAppToken, true);
    displayer.a(this.sSessionId, true);
    displayer.a(this.sUserKey, false);
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == null)
      return false;
    SessionInfoReq req = (SessionInfoReq)other;
    // Fields are compared in declaration order, and the result is true only when all four match.
    return (i.a((Object)this.sApp, (Object)req.sApp)) && (i.a((Object)this.sAppToken, (Object)req.sAppToken)) && (i.a((Object)this.sSessionId, (Object)req.sSessionId)) && (i.a((Object)this.sUserKey, (Object)req.sUserKey));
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
  public final void readFrom(e in)
  {
    // Every read passes true, and the order follows the tags 1 to 4 used by writeTo.
    this.sApp = in.a(1, true);
    this.sAppToken = in.a(2, true);
    this.sSessionId = in.a(3, true);
    this.sUserKey = in.a(4, true);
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
  public final void writeTo(g out)
  {
    // All four strings are written with no null check, unlike the single field in SessionInfoRsp.
    out.a(this.sApp, 1);
    out.a(this.sAppToken, 2);
    out.a(this.sSessionId, 3);
    out.a(this.sUserKey, 4);
  }
}
