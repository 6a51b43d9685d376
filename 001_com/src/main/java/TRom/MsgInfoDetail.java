package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Tagged struct holding two optional strings under tags 0 and 1; a null string is never written.
 */
public final class MsgInfoDetail extends h
        implements Cloneable
{

    public MsgInfoDetail()
    {
        sMsgInfo = "";
        sJumpUrl = "";
    }

    public MsgInfoDetail(String sMsgInfo, String sJumpUrl)
    {
        this.sMsgInfo = "";
        this.sJumpUrl = "";
        this.sMsgInfo = sMsgInfo;
        this.sJumpUrl = sJumpUrl;
    }

    public final String className()
    {
        return "TRom.MsgInfoDetail";
    }

    public final String fullClassName()
    {
        return "TRom.MsgInfoDetail";
    }

    @Override
    public final Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder stringbuilder, int i)
    {
        c displayer = new c(stringbuilder, i);
        displayer.a(sMsgInfo, "sMsgInfo");
        displayer.a(sJumpUrl, "sJumpUrl");
    }

    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i)
    {
        c displayer = new c(stringbuilder, i);
        displayer.a(sMsgInfo, true);
        displayer.a(sJumpUrl, false);
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if (obj != null)
        {
            // A non-null argument of another type makes the cast throw ClassCastException.
            MsgInfoDetail msginfodetail = (MsgInfoDetail)obj;
            if (i.a((Object)sMsgInfo, (Object)msginfodetail.sMsgInfo)
                    && i.a((Object)sJumpUrl, (Object)msginfodetail.sJumpUrl))
                flag = true;
        }
        return flag;
    }

    public final String getSJumpUrl()
    {
        return sJumpUrl;
    }

    public final String getSMsgInfo()
    {
        return sMsgInfo;
    }

    @Override
    public final int hashCode()
    {
        try
        {
            // Always returns 0 after printing a trace, so instances as hash keys all collide.
            throw new Exception("Need define key first!");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(e reader)
    {
        // Strings are read with no default, so a missing tag leaves what the reader returns for an
        // absent field, not the empty string set in the constructor.
        sMsgInfo = reader.a(0, false);
        sJumpUrl = reader.a(1, false);
    }

    public final void setSJumpUrl(String sJumpUrl)
    {
        this.sJumpUrl = sJumpUrl;
    }

    public final void setSMsgInfo(String sMsgInfo)
    {
        this.sMsgInfo = sMsgInfo;
    }

    @Override
    public final void writeTo(g writer)
    {
        // Null strings are skipped on write, so null and absent share one encoding and a null can
        // come back as a different value.
        if (sMsgInfo != null)
            writer.a(sMsgInfo, 0);
        if (sJumpUrl != null)
            writer.a(sJumpUrl, 1);
    }

    public String sJumpUrl;
    public String sMsgInfo;
}
