/*
 * Holds seven request fields: ROM base info, a banner flag, a start value and a size, a channel
 * string, an MD5 string and local theme info. These are mapped to JCE tags 0 to 6. Unlike
 * GetRelatedThemeReq, every tag here is optional in both directions: readFrom reads each one with
 * the required flag false, and writeTo leaves out any null reference field. Two static template
 * objects are created on first decode and shared by all instances. They tell the stream which
 * struct types to build for tags 0 and 6.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetStartPageReq extends JceStruct
    implements Cloneable
{

    public GetStartPageReq()
    {
        stRomBaseInfo = null;
        // The defaults are bNeedBanner true, uiReqStart 0, uiReqSize 10, empty strings and null
        // for both struct fields.
        bNeedBanner = true;
        // The two ui* fields are Java longs and go through the long overloads of read and write.
        uiReqStart = 0L;
        uiReqSize = 10L;
        sChannel = "";
        sMD5 = "";
        stLocalInfo = null;
    }

    /**
     * Applies the same defaults as the no-argument constructor and then overwrites every one of
     * them with the arguments, stored as given.
     */
    public GetStartPageReq(RomBaseInfo rombaseinfo, boolean needBanner, long reqStart, long reqSize, String channel, String md5, LocalThemeInfo localthemeinfo)
    {
        stRomBaseInfo = null;
        bNeedBanner = true;
        uiReqStart = 0L;
        uiReqSize = 10L;
        sChannel = "";
        sMD5 = "";
        stLocalInfo = null;
        stRomBaseInfo = rombaseinfo;
        bNeedBanner = needBanner;
        uiReqStart = reqStart;
        uiReqSize = reqSize;
        sChannel = channel;
        sMD5 = md5;
        stLocalInfo = localthemeinfo;
    }

    public final String className()
    {
        return "TRom.GetStartPageReq";
    }

    public final Object clone()
    {
        Object obj;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
            return null;
        }
        return obj;
    }

    /**
     * Compares the seven fields in tag order through JceUtil.equals and returns false for a null
     * argument.
     */
    public final boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        GetStartPageReq getstartpagereq = (GetStartPageReq)obj;
        return JceUtil.equals(stRomBaseInfo, getstartpagereq.stRomBaseInfo) && JceUtil.equals(bNeedBanner, getstartpagereq.bNeedBanner) && JceUtil.equals(uiReqStart, getstartpagereq.uiReqStart) && JceUtil.equals(uiReqSize, getstartpagereq.uiReqSize) && JceUtil.equals(sChannel, getstartpagereq.sChannel) && JceUtil.equals(sMD5, getstartpagereq.sMD5) && JceUtil.equals(stLocalInfo, getstartpagereq.stLocalInfo);
    }

    public final String fullClassName()
    {
        return "TRom.GetStartPageReq";
    }

    public final boolean getBNeedBanner()
    {
        return bNeedBanner;
    }

    public final String getSChannel()
    {
        return sChannel;
    }

    public final String getSMD5()
    {
        return sMD5;
    }

    public final RomBaseInfo getStRomBaseInfo()
    {
        return stRomBaseInfo;
    }

    public final LocalThemeInfo getStLocalInfo()
    {
        return stLocalInfo;
    }

    public final long getUiReqSize()
    {
        return uiReqSize;
    }

    public final long getUiReqStart()
    {
        return uiReqStart;
    }

    public final int hashCode()
    {
        int result;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        result = 0;
        return result;
    }

    /**
     * All seven tags are read as optional. bNeedBanner, uiReqStart and uiReqSize keep their
     * current values when their tags are missing, so a fresh object keeps true, 0 and 10.
     */
    public final void readFrom(JceInputStream is)
    {
        // The template is created lazily and reused; in.read uses it to decode tag 0 as a
        // RomBaseInfo.
        if(cache_stRomBaseInfo == null)
            cache_stRomBaseInfo = new RomBaseInfo();
        setStRomBaseInfo((RomBaseInfo)is.read(cache_stRomBaseInfo, 0, false));
        setBNeedBanner(is.read(bNeedBanner, 1, false));
        setUiReqStart(is.read(uiReqStart, 2, false));
        setUiReqSize(is.read(uiReqSize, 3, false));
        setSChannel(is.readString(4, false));
        setSMD5(is.readString(5, false));
        // Same lazy template pattern, this time for the LocalThemeInfo struct at tag 6.
        if(cache_stLocalInfo == null)
            cache_stLocalInfo = new LocalThemeInfo();
        setStLocalInfo((LocalThemeInfo)is.read(cache_stLocalInfo, 6, false));
    }

    public final void setBNeedBanner(boolean needBanner)
    {
        bNeedBanner = needBanner;
    }

    public final void setSChannel(String channel)
    {
        sChannel = channel;
    }

    public final void setSMD5(String md5)
    {
        sMD5 = md5;
    }

    public final void setStRomBaseInfo(RomBaseInfo rombaseinfo)
    {
        stRomBaseInfo = rombaseinfo;
    }

    public final void setStLocalInfo(LocalThemeInfo localthemeinfo)
    {
        stLocalInfo = localthemeinfo;
    }

    public final void setUiReqSize(long reqSize)
    {
        uiReqSize = reqSize;
    }

    public final void setUiReqStart(long reqStart)
    {
        uiReqStart = reqStart;
    }

    public final void display(StringBuilder stringbuilder, int indent)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, indent);
        displayer.display(stRomBaseInfo, "stRomBaseInfo");
        displayer.display(bNeedBanner, "bNeedBanner");
        displayer.display(uiReqStart, "uiReqStart");
        displayer.display(uiReqSize, "uiReqSize");
        displayer.display(sChannel, "sChannel");
        displayer.display(sMD5, "sMD5");
        displayer.display(stLocalInfo, "stLocalInfo");
    }

    public final void displaySimple(StringBuilder stringbuilder, int indent)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, indent);
        displayer.displaySimple(stRomBaseInfo, true);
        displayer.displaySimple(bNeedBanner, true);
        displayer.displaySimple(uiReqStart, true);
        displayer.displaySimple(uiReqSize, true);
        displayer.displaySimple(sChannel, true);
        displayer.displaySimple(sMD5, true);
        displayer.displaySimple(stLocalInfo, false);
    }

    /**
     * Because of the null checks on the two structs and the two strings, a partly filled request
     * still encodes. The boolean and the two longs are always written. Tag numbers 0 to 6 must
     * match readFrom.
     */
    public final void writeTo(JceOutputStream os)
    {
        if(stRomBaseInfo != null)
            os.write(stRomBaseInfo, 0);
        os.write(bNeedBanner, 1);
        os.write(uiReqStart, 2);
        os.write(uiReqSize, 3);
        if(sChannel != null)
            os.write(sChannel, 4);
        if(sMD5 != null)
            os.write(sMD5, 5);
        if(stLocalInfo != null)
            os.write(stLocalInfo, 6);
    }

    /**
     * Decoding templates shared by every instance; assigned only inside readFrom.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    static LocalThemeInfo cache_stLocalInfo;
    public boolean bNeedBanner;
    public String sChannel;
    public String sMD5;
    public RomBaseInfo stRomBaseInfo;
    public LocalThemeInfo stLocalInfo;
    public long uiReqSize;
    public long uiReqStart;
}
