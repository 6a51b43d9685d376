package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Message with ten fields numbered 0 to 9. writeTo and readFrom use the same number for each
 * field, and display and displaySimple list the fields in that same order.
 */
public final class GetRelatedThemeReq extends JceStruct
    implements Cloneable
{

    public GetRelatedThemeReq()
    {
        // Defaults: iLimitCount starts at 4, both strings start empty, stRomBaseInfo starts null,
        // and every other int starts at 0.
        stRomBaseInfo = null;
        eRelateTheme = 0;
        sParamTheme = "";
        iStartPage = 0;
        iLimitCount = 4;
        eRelateWallPaper = 0;
        sParamWP = "";
        iThemeID = 0;
        iScreenWidth = 0;
        iScreenHeight = 0;
    }

    public GetRelatedThemeReq(RomBaseInfo rombaseinfo, int relateTheme, String paramTheme, int startPage, int limitCount, int relateWallPaper, String paramWP, 
            int themeId, int screenWidth, int screenHeight)
    {
        // Each field first takes the no-argument default and is then overwritten by its argument,
        // so a null string passed in stays null.
        stRomBaseInfo = null;
        eRelateTheme = 0;
        sParamTheme = "";
        iStartPage = 0;
        iLimitCount = 4;
        eRelateWallPaper = 0;
        sParamWP = "";
        iThemeID = 0;
        iScreenWidth = 0;
        iScreenHeight = 0;
        stRomBaseInfo = rombaseinfo;
        eRelateTheme = relateTheme;
        sParamTheme = paramTheme;
        iStartPage = startPage;
        iLimitCount = limitCount;
        eRelateWallPaper = relateWallPaper;
        sParamWP = paramWP;
        iThemeID = themeId;
        iScreenWidth = screenWidth;
        iScreenHeight = screenHeight;
    }

    public final String className()
    {
        return "TRom.GetRelatedThemeReq";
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
        GetRelatedThemeReq getrelatedthemereq = (GetRelatedThemeReq)obj;
        // Compares all ten fields and stops at the first mismatch. hashCode returns 0 for every
        // instance, so equal objects always share a hash.
        return JceUtil.equals(stRomBaseInfo, getrelatedthemereq.stRomBaseInfo) && JceUtil.equals(eRelateTheme, getrelatedthemereq.eRelateTheme) && JceUtil.equals((Object)sParamTheme, (Object)getrelatedthemereq.sParamTheme) && JceUtil.equals(iStartPage, getrelatedthemereq.iStartPage) && JceUtil.equals(iLimitCount, getrelatedthemereq.iLimitCount) && JceUtil.equals(eRelateWallPaper, getrelatedthemereq.eRelateWallPaper) && JceUtil.equals((Object)sParamWP, (Object)getrelatedthemereq.sParamWP) && JceUtil.equals(iThemeID, getrelatedthemereq.iThemeID) && JceUtil.equals(iScreenWidth, getrelatedthemereq.iScreenWidth) && JceUtil.equals(iScreenHeight, getrelatedthemereq.iScreenHeight);
    }

    public final String fullClassName()
    {
        return "TRom.GetRelatedThemeReq";
    }

    public final int getERelateTheme()
    {
        return eRelateTheme;
    }

    public final int getERelateWallPaper()
    {
        return eRelateWallPaper;
    }

    public final int getILimitCount()
    {
        return iLimitCount;
    }

    public final int getIScreenHeight()
    {
        return iScreenHeight;
    }

    public final int getIScreenWidth()
    {
        return iScreenWidth;
    }

    public final int getIStartPage()
    {
        return iStartPage;
    }

    public final int getIThemeID()
    {
        return iThemeID;
    }

    public final String getSParamTheme()
    {
        return sParamTheme;
    }

    public final String getSParamWP()
    {
        return sParamWP;
    }

    public final RomBaseInfo getStRomBaseInfo()
    {
        return stRomBaseInfo;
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
        // The prototype is static: it is built on the first read and then shared by every instance
        // of this class.
        if(cache_stRomBaseInfo == null)
            cache_stRomBaseInfo = new RomBaseInfo();
        // Number 0 is the only field passed true in this method; every other field passes false.
        setStRomBaseInfo((RomBaseInfo)e1.read(cache_stRomBaseInfo, 0, true));
        // Each int read passes the field's current value, so on a fresh object iLimitCount goes in
        // as 4 and the other ints as 0.
        setERelateTheme(e1.read(eRelateTheme, 1, false));
        // Strings are read by number alone, with no current value passed.
        setSParamTheme(e1.readString(2, false));
        setIStartPage(e1.read(iStartPage, 3, false));
        setILimitCount(e1.read(iLimitCount, 4, false));
        setERelateWallPaper(e1.read(eRelateWallPaper, 5, false));
        setSParamWP(e1.readString(6, false));
        setIThemeID(e1.read(iThemeID, 7, false));
        setIScreenWidth(e1.read(iScreenWidth, 8, false));
        setIScreenHeight(e1.read(iScreenHeight, 9, false));
    }

    public final void setERelateTheme(int relateTheme)
    {
        eRelateTheme = relateTheme;
    }

    public final void setERelateWallPaper(int relateWallPaper)
    {
        eRelateWallPaper = relateWallPaper;
    }

    public final void setILimitCount(int limitCount)
    {
        iLimitCount = limitCount;
    }

    public final void setIScreenHeight(int screenHeight)
    {
        iScreenHeight = screenHeight;
    }

    public final void setIScreenWidth(int screenWidth)
    {
        iScreenWidth = screenWidth;
    }

    public final void setIStartPage(int startPage)
    {
        iStartPage = startPage;
    }

    public final void setIThemeID(int themeId)
    {
        iThemeID = themeId;
    }

    public final void setSParamTheme(String paramTheme)
    {
        sParamTheme = paramTheme;
    }

    public final void setSParamWP(String paramWP)
    {
        sParamWP = paramWP;
    }

    public final void setStRomBaseInfo(RomBaseInfo rombaseinfo)
    {
        stRomBaseInfo = rombaseinfo;
    }

    public final void display(StringBuilder stringbuilder, int indent)
    {
        JceDisplayer c1 = new JceDisplayer(stringbuilder, indent);
        c1.display(stRomBaseInfo, "stRomBaseInfo");
        c1.display(eRelateTheme, "eRelateTheme");
        c1.display(sParamTheme, "sParamTheme");
        c1.display(iStartPage, "iStartPage");
        c1.display(iLimitCount, "iLimitCount");
        c1.display(eRelateWallPaper, "eRelateWallPaper");
        c1.display(sParamWP, "sParamWP");
        c1.display(iThemeID, "iThemeID");
        c1.display(iScreenWidth, "iScreenWidth");
        c1.display(iScreenHeight, "iScreenHeight");
    }

    public final void displaySimple(StringBuilder stringbuilder, int indent)
    {
        JceDisplayer c1 = new JceDisplayer(stringbuilder, indent);
        c1.displaySimple(stRomBaseInfo, true);
        c1.displaySimple(eRelateTheme, true);
        c1.displaySimple(sParamTheme, true);
        c1.displaySimple(iStartPage, true);
        c1.displaySimple(iLimitCount, true);
        c1.displaySimple(eRelateWallPaper, true);
        c1.displaySimple(sParamWP, true);
        c1.displaySimple(iThemeID, true);
        c1.displaySimple(iScreenWidth, true);
        // Only the last field passes false.
        c1.displaySimple(iScreenHeight, false);
    }

    /**
     * Numbers 0 to 9 here pair with those in readFrom field for field, so change both together
     * when adding or renumbering fields.
     */
    public final void writeTo(JceOutputStream g1)
    {
        // stRomBaseInfo has no null check, unlike the two strings. An object from the no-argument
        // constructor still holds null here until setStRomBaseInfo runs.
        g1.write(stRomBaseInfo, 0);
        g1.write(eRelateTheme, 1);
        // A null string is skipped, so no call is made for number 2; an empty string is still
        // written.
        if(sParamTheme != null)
            g1.write(sParamTheme, 2);
        g1.write(iStartPage, 3);
        g1.write(iLimitCount, 4);
        g1.write(eRelateWallPaper, 5);
        if(sParamWP != null)
            g1.write(sParamWP, 6);
        g1.write(iThemeID, 7);
        g1.write(iScreenWidth, 8);
        g1.write(iScreenHeight, 9);
    }

    static int cache_eRelateTheme;
    static int cache_eRelateWallPaper;
    static RomBaseInfo cache_stRomBaseInfo;
    public int eRelateTheme;
    public int eRelateWallPaper;
    public int iLimitCount;
    public int iScreenHeight;
    public int iScreenWidth;
    public int iStartPage;
    public int iThemeID;
    public String sParamTheme;
    public String sParamWP;

    public RomBaseInfo stRomBaseInfo;
}
