package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Message with seven fields numbered 0 to 6. uiReqStart and uiReqSize are long, not int.
 */
public final class GetStartPageReq extends JceStruct
    implements Cloneable
{

    public GetStartPageReq()
    {
        // Defaults: bNeedBanner is true, uiReqStart is 0, uiReqSize is 10, both strings are empty,
        // and both structs are null.
        stRomBaseInfo = null;
        bNeedBanner = true;
        uiReqStart = 0L;
        uiReqSize = 10L;
        sChannel = "";
        sMD5 = "";
        stLocalInfo = null;
    }

    public GetStartPageReq(RomBaseInfo rombaseinfo, boolean needBanner, long reqStart, long reqSize, String channel, String md5, LocalThemeInfo localthemeinfo)
    {
        // Each field first takes the no-argument default and is then overwritten by its argument,
        // so null arguments are kept as null.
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

    public final void readFrom(JceInputStream e1)
    {
        // The prototype is static, built on the first read and then shared by every instance of
        // this class.
        if(cache_stRomBaseInfo == null)
            cache_stRomBaseInfo = new RomBaseInfo();
        // Unlike GetRelatedThemeReq, stRomBaseInfo passes false here, as every field in this
        // method does.
        setStRomBaseInfo((RomBaseInfo)e1.read(cache_stRomBaseInfo, 0, false));
        // Boolean and long reads pass the current values, so a fresh object goes in with true, 0
        // and 10.
        setBNeedBanner(e1.read(bNeedBanner, 1, false));
        setUiReqStart(e1.read(uiReqStart, 2, false));
        setUiReqSize(e1.read(uiReqSize, 3, false));
        setSChannel(e1.readString(4, false));
        setSMD5(e1.readString(5, false));
        // Same shared, lazily built prototype as above, here for LocalThemeInfo.
        if(cache_stLocalInfo == null)
            cache_stLocalInfo = new LocalThemeInfo();
        setStLocalInfo((LocalThemeInfo)e1.read(cache_stLocalInfo, 6, false));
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
        JceDisplayer c1 = new JceDisplayer(stringbuilder, indent);
        c1.display(stRomBaseInfo, "stRomBaseInfo");
        c1.display(bNeedBanner, "bNeedBanner");
        c1.display(uiReqStart, "uiReqStart");
        c1.display(uiReqSize, "uiReqSize");
        c1.display(sChannel, "sChannel");
        c1.display(sMD5, "sMD5");
        c1.display(stLocalInfo, "stLocalInfo");
    }

    public final void displaySimple(StringBuilder stringbuilder, int indent)
    {
        JceDisplayer c1 = new JceDisplayer(stringbuilder, indent);
        c1.displaySimple(stRomBaseInfo, true);
        c1.displaySimple(bNeedBanner, true);
        c1.displaySimple(uiReqStart, true);
        c1.displaySimple(uiReqSize, true);
        c1.displaySimple(sChannel, true);
        c1.displaySimple(sMD5, true);
        c1.displaySimple(stLocalInfo, false);
    }

    /**
     * Numbers 0 to 6 pair with readFrom. Every reference field is null-checked, so an object from
     * the no-argument constructor makes no call for number 0 or 6. bNeedBanner, uiReqStart and
     * uiReqSize are always written.
     */
    public final void writeTo(JceOutputStream g1)
    {
        if(stRomBaseInfo != null)
            g1.write(stRomBaseInfo, 0);
        g1.write(bNeedBanner, 1);
        g1.write(uiReqStart, 2);
        g1.write(uiReqSize, 3);
        if(sChannel != null)
            g1.write(sChannel, 4);
        if(sMD5 != null)
            g1.write(sMD5, 5);
        if(stLocalInfo != null)
            g1.write(stLocalInfo, 6);
    }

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
