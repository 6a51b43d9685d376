/*
 * Encodes and decodes ten fields as a JCE struct under tags 0 to 9: four ints, five strings and a
 * list of Integer ids at tag 8. writeTo emits the tags in ascending order and skips null strings
 * and a null list, and readFrom reads them back in the same order. The list is decoded through a
 * static sample list that readFrom creates on its first call and then reuses for every instance.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class NativeThemeBanner extends JceStruct
        implements Cloneable
{

    public NativeThemeBanner()
    {
        iBannerId = 0;
        sPicUrl = "";
        sTitle = "";
        sBrief = "";
        sCornerMark = "";
        iPri = 0;
        eBannerTag = 0;
        sActionUrl = "";
        vIdList = null;
        iClassId = 0;
    }

    /**
     * The parameters overwrite the defaults assigned just before, so null arguments leave those
     * fields null.
     */
    public NativeThemeBanner(int iBannerId, String sPicUrl, String sTitle, String sBrief, String sCornerMark, int iPri, 
            int eBannerTag, String sActionUrl, ArrayList vIdList, int iClassId)
    {
        this.iBannerId = 0;
        this.sPicUrl = "";
        this.sTitle = "";
        this.sBrief = "";
        this.sCornerMark = "";
        this.iPri = 0;
        this.eBannerTag = 0;
        this.sActionUrl = "";
        this.vIdList = null;
        this.iClassId = 0;
        this.iBannerId = iBannerId;
        this.sPicUrl = sPicUrl;
        this.sTitle = sTitle;
        this.sBrief = sBrief;
        this.sCornerMark = sCornerMark;
        this.iPri = iPri;
        this.eBannerTag = eBannerTag;
        this.sActionUrl = sActionUrl;
        this.vIdList = vIdList;
        this.iClassId = iClassId;
    }

    public final String className()
    {
        return "TRom.NativeThemeBanner";
    }

    public final String fullClassName()
    {
        return "TRom.NativeThemeBanner";
    }

    /**
     * Shallow copy: the clone shares the vIdList object with the original, so changes to the list
     * are seen by both. A refused clone returns null when assertions are off.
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
        displayer.display(iBannerId, "iBannerId");
        displayer.display(sPicUrl, "sPicUrl");
        displayer.display(sTitle, "sTitle");
        displayer.display(sBrief, "sBrief");
        displayer.display(sCornerMark, "sCornerMark");
        displayer.display(iPri, "iPri");
        displayer.display(eBannerTag, "eBannerTag");
        displayer.display(sActionUrl, "sActionUrl");
        displayer.display(vIdList, "vIdList");
        displayer.display(iClassId, "iClassId");
    }

    /**
     * Same field order as display but without names. iClassId is last and gets false, so no
     * separator is added after it.
     */
    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, i);
        displayer.displaySimple(iBannerId, true);
        displayer.displaySimple(sPicUrl, true);
        displayer.displaySimple(sTitle, true);
        displayer.displaySimple(sBrief, true);
        displayer.displaySimple(sCornerMark, true);
        displayer.displaySimple(iPri, true);
        displayer.displaySimple(eBannerTag, true);
        displayer.displaySimple(sActionUrl, true);
        displayer.displaySimple(vIdList, true);
        displayer.displaySimple(iClassId, false);
    }

    /**
     * Returns true only when all ten fields compare equal through JceUtil, the Integer list
     * included.
     */
    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if (obj != null)
        {
            NativeThemeBanner nativethemebanner = (NativeThemeBanner)obj;
            if (JceUtil.equals(iBannerId, nativethemebanner.iBannerId) && JceUtil.equals(sPicUrl, nativethemebanner.sPicUrl)
                    && JceUtil.equals(sTitle, nativethemebanner.sTitle)
                    && JceUtil.equals(sBrief, nativethemebanner.sBrief)
                    && JceUtil.equals(sCornerMark, nativethemebanner.sCornerMark)
                    && JceUtil.equals(iPri, nativethemebanner.iPri) && JceUtil.equals(eBannerTag, nativethemebanner.eBannerTag)
                    && JceUtil.equals(sActionUrl, nativethemebanner.sActionUrl)
                    && JceUtil.equals(vIdList, nativethemebanner.vIdList) && JceUtil.equals(iClassId, nativethemebanner.iClassId))
                flag = true;
        }
        return flag;
    }

    public final int getEBannerTag()
    {
        return eBannerTag;
    }

    public final int getIBannerId()
    {
        return iBannerId;
    }

    public final int getIClassId()
    {
        return iClassId;
    }

    public final int getIPri()
    {
        return iPri;
    }

    public final String getSActionUrl()
    {
        return sActionUrl;
    }

    public final String getSBrief()
    {
        return sBrief;
    }

    public final String getSCornerMark()
    {
        return sCornerMark;
    }

    public final String getSPicUrl()
    {
        return sPicUrl;
    }

    public final String getSTitle()
    {
        return sTitle;
    }

    public final ArrayList getVIdList()
    {
        return vIdList;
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
        // Numeric reads pass the current value as their fallback, so a missing tag keeps it. The
        // string reads at tags 1 to 4 and 7 are given no such fallback.
        iBannerId = reader.read(iBannerId, 0, false);
        sPicUrl = reader.readString(1, false);
        sTitle = reader.readString(2, false);
        sBrief = reader.readString(3, false);
        sCornerMark = reader.readString(4, false);
        iPri = reader.read(iPri, 5, false);
        eBannerTag = reader.read(eBannerTag, 6, false);
        sActionUrl = reader.readString(7, false);
        // The one-element Integer list is only a type sample that tells the reader to decode tag 8
        // as a list of Integer. It is built on the first readFrom and then shared by all
        // instances.
        if (cache_vIdList == null)
        {
            cache_vIdList = new ArrayList();
            Integer integer = Integer.valueOf(0);
            cache_vIdList.add(integer);
        }
        // The result is cast to ArrayList because vIdList is declared with that type.
        vIdList = (ArrayList)reader.read(cache_vIdList, 8, false);
        iClassId = reader.read(iClassId, 9, false);
    }

    public final void setEBannerTag(int eBannerTag)
    {
        this.eBannerTag = eBannerTag;
    }

    public final void setIBannerId(int iBannerId)
    {
        this.iBannerId = iBannerId;
    }

    public final void setIClassId(int iClassId)
    {
        this.iClassId = iClassId;
    }

    public final void setIPri(int iPri)
    {
        this.iPri = iPri;
    }

    public final void setSActionUrl(String sActionUrl)
    {
        this.sActionUrl = sActionUrl;
    }

    public final void setSBrief(String sBrief)
    {
        this.sBrief = sBrief;
    }

    public final void setSCornerMark(String sCornerMark)
    {
        this.sCornerMark = sCornerMark;
    }

    public final void setSPicUrl(String sPicUrl)
    {
        this.sPicUrl = sPicUrl;
    }

    public final void setSTitle(String sTitle)
    {
        this.sTitle = sTitle;
    }

    public final void setVIdList(ArrayList vIdList)
    {
        this.vIdList = vIdList;
    }

    @Override
    public final void writeTo(JceOutputStream writer)
    {
        // The four ints are always written, while the five strings and the list are written only
        // when non-null. For example, a default instance, whose strings are empty and whose list
        // is null, writes tags 0 to 7 and 9 but not 8.
        writer.write(iBannerId, 0);
        if (sPicUrl != null)
            writer.write(sPicUrl, 1);
        if (sTitle != null)
            writer.write(sTitle, 2);
        if (sBrief != null)
            writer.write(sBrief, 3);
        if (sCornerMark != null)
            writer.write(sCornerMark, 4);
        writer.write(iPri, 5);
        writer.write(eBannerTag, 6);
        if (sActionUrl != null)
            writer.write(sActionUrl, 7);
        if (vIdList != null)
            writer.write(vIdList, 8);
        writer.write(iClassId, 9);
    }

    static int cache_eBannerTag;
    /**
     * Shared decoding sample for tag 8; null until the first readFrom call fills it.
     */
    static ArrayList cache_vIdList;
    public int iBannerId;
    public int iClassId;
    public int iPri;
    /**
     * Written and read as a plain int at tag 6.
     */
    public int eBannerTag;
    public String sActionUrl;
    public String sBrief;
    public String sCornerMark;
    public String sPicUrl;
    public String sTitle;
    public ArrayList vIdList;

}
