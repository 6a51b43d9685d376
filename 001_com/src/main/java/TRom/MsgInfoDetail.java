/*
 * Pairs two strings, sMsgInfo and sJumpUrl, as a JCE struct. writeTo puts them at tags 0 and 1 and
 * skips either one when it is null, and readFrom reads both tags back as optional strings. Both
 * fields start as empty strings.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MsgInfoDetail extends JceStruct
        implements Cloneable
{

    public MsgInfoDetail()
    {
        sMsgInfo = "";
        sJumpUrl = "";
    }

    /**
     * The parameters overwrite the empty-string defaults, so passing null leaves a field null.
     */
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

    /**
     * Strings are immutable, so the field copy made by super.clone() behaves as independent of the
     * original. A refused clone returns null when assertions are off.
     */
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
        JceDisplayer displayer = new JceDisplayer(stringbuilder, i);
        displayer.display(sMsgInfo, "sMsgInfo");
        displayer.display(sJumpUrl, "sJumpUrl");
    }

    /**
     * sJumpUrl is last and gets false, so no separator is added after it.
     */
    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, i);
        displayer.displaySimple(sMsgInfo, true);
        displayer.displaySimple(sJumpUrl, false);
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if (obj != null)
        {
            MsgInfoDetail msginfodetail = (MsgInfoDetail)obj;
            if (JceUtil.equals(sMsgInfo, msginfodetail.sMsgInfo)
                    && JceUtil.equals(sJumpUrl, msginfodetail.sJumpUrl))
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

    /**
     * Each call prints a stack trace and returns 0 for every instance.
     */
    @Override
    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream reader)
    {
        // Unlike the numeric reads in the neighbouring structs, readString is given no current
        // value to fall back on, so the empty string set by the constructor is not passed in here.
        sMsgInfo = reader.readString(0, false);
        sJumpUrl = reader.readString(1, false);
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
    public final void writeTo(JceOutputStream writer)
    {
        // A null string is skipped rather than encoded. For instance, new MsgInfoDetail("hi",
        // null) writes only tag 0.
        if (sMsgInfo != null)
            writer.write(sMsgInfo, 0);
        if (sJumpUrl != null)
            writer.write(sJumpUrl, 1);
    }

    public String sJumpUrl;
    public String sMsgInfo;
}
