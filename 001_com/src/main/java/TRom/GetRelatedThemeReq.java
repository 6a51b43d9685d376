/*
 * Holds the parameters of a request for themes and wallpapers related to a given theme, and
 * converts them to and from the JCE tagged binary format. Callers fill the public fields through a
 * constructor or the setters. writeTo then emits each field under a fixed numeric tag from 0 to 9,
 * and readFrom reads the same tags back in the same order through the setters. The static
 * cache_stRomBaseInfo instance is shared by every object of the class and serves only as a
 * decoding template. display and displaySimple render the same ten fields as text.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetRelatedThemeReq extends JceStruct
    implements Cloneable
{

    public GetRelatedThemeReq()
    {
        stRomBaseInfo = null;
        eRelateTheme = 0;
        sParamTheme = "";
        iStartPage = 0;
        // iLimitCount defaults to 4, the only non-zero numeric default; the other ints start at 0,
        // the strings at empty and stRomBaseInfo at null.
        iLimitCount = 4;
        eRelateWallPaper = 0;
        sParamWP = "";
        iThemeID = 0;
        iScreenWidth = 0;
        iScreenHeight = 0;
    }

    /**
     * Every field is first reset to the same defaults as the no-argument constructor and then
     * overwritten by an argument, so those defaults have no effect here. Arguments are stored
     * exactly as given, including null references.
     */
    public GetRelatedThemeReq(RomBaseInfo romBaseInfo, int relateTheme, String paramTheme, int startPage, int limitCount, int relateWallPaper, String paramWP, 
            int themeId, int screenWidth, int screenHeight)
    {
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
        stRomBaseInfo = romBaseInfo;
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

    /**
     * Delegates to super.clone(). If that throws CloneNotSupportedException, the method returns
     * null, after the assertion fails when assertions are enabled.
     */
    public final Object clone()
    {
        Object copy;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
            return null;
        }
        return copy;
    }

    /**
     * Compares all ten fields pairwise through JceUtil.equals, in tag order, and stops at the
     * first mismatch; a null argument yields false.
     */
    public final boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        GetRelatedThemeReq other = (GetRelatedThemeReq)obj;
        return JceUtil.equals(stRomBaseInfo, other.stRomBaseInfo) && JceUtil.equals(eRelateTheme, other.eRelateTheme) && JceUtil.equals(sParamTheme, other.sParamTheme) && JceUtil.equals(iStartPage, other.iStartPage) && JceUtil.equals(iLimitCount, other.iLimitCount) && JceUtil.equals(eRelateWallPaper, other.eRelateWallPaper) && JceUtil.equals(sParamWP, other.sParamWP) && JceUtil.equals(iThemeID, other.iThemeID) && JceUtil.equals(iScreenWidth, other.iScreenWidth) && JceUtil.equals(iScreenHeight, other.iScreenHeight);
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
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Decodes by tag. Tag 0 (stRomBaseInfo) is read with the required flag true; every other tag
     * uses false. For each int the current field value is passed as the fallback, so a message
     * that omits that tag leaves the field unchanged. For example, iLimitCount stays 4 on a
     * freshly constructed object.
     */
    public final void readFrom(JceInputStream in)
    {
        // The shared template is created on the first decode and reused afterwards; in.read uses
        // it to know which struct type to build for tag 0.
        if(cache_stRomBaseInfo == null)
            cache_stRomBaseInfo = new RomBaseInfo();
        setStRomBaseInfo((RomBaseInfo)in.read(cache_stRomBaseInfo, 0, true));
        setERelateTheme(in.read(eRelateTheme, 1, false));
        setSParamTheme(in.readString(2, false));
        setIStartPage(in.read(iStartPage, 3, false));
        setILimitCount(in.read(iLimitCount, 4, false));
        setERelateWallPaper(in.read(eRelateWallPaper, 5, false));
        setSParamWP(in.readString(6, false));
        setIThemeID(in.read(iThemeID, 7, false));
        setIScreenWidth(in.read(iScreenWidth, 8, false));
        setIScreenHeight(in.read(iScreenHeight, 9, false));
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

    public final void setStRomBaseInfo(RomBaseInfo romBaseInfo)
    {
        stRomBaseInfo = romBaseInfo;
    }

    /**
     * Writes each field with its name through JceDisplayer, in the same tag order as writeTo.
     */
    public final void display(StringBuilder builder, int indent)
    {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(stRomBaseInfo, "stRomBaseInfo");
        displayer.display(eRelateTheme, "eRelateTheme");
        displayer.display(sParamTheme, "sParamTheme");
        displayer.display(iStartPage, "iStartPage");
        displayer.display(iLimitCount, "iLimitCount");
        displayer.display(eRelateWallPaper, "eRelateWallPaper");
        displayer.display(sParamWP, "sParamWP");
        displayer.display(iThemeID, "iThemeID");
        displayer.display(iScreenWidth, "iScreenWidth");
        displayer.display(iScreenHeight, "iScreenHeight");
    }

    /**
     * Writes the same fields without names; the boolean flag is true for every field except
     * iScreenHeight, the last one.
     */
    public final void displaySimple(StringBuilder builder, int indent)
    {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.displaySimple(stRomBaseInfo, true);
        displayer.displaySimple(eRelateTheme, true);
        displayer.displaySimple(sParamTheme, true);
        displayer.displaySimple(iStartPage, true);
        displayer.displaySimple(iLimitCount, true);
        displayer.displaySimple(eRelateWallPaper, true);
        displayer.displaySimple(sParamWP, true);
        displayer.displaySimple(iThemeID, true);
        displayer.displaySimple(iScreenWidth, true);
        displayer.displaySimple(iScreenHeight, false);
    }

    /**
     * Emits fields in ascending tag order, matching readFrom. Tags 0 to 9 must stay in step with
     * readFrom and with whatever decodes this message on the other side. The two strings are
     * skipped when null, so a null string is simply absent from the output, while the int fields
     * are always written.
     */
    public final void writeTo(JceOutputStream out)
    {
        out.write(stRomBaseInfo, 0);
        out.write(eRelateTheme, 1);
        if(sParamTheme != null)
            out.write(sParamTheme, 2);
        out.write(iStartPage, 3);
        out.write(iLimitCount, 4);
        out.write(eRelateWallPaper, 5);
        if(sParamWP != null)
            out.write(sParamWP, 6);
        out.write(iThemeID, 7);
        out.write(iScreenWidth, 8);
        out.write(iScreenHeight, 9);
    }

    static int cache_eRelateTheme;
    static int cache_eRelateWallPaper;
    /**
     * Decoding template shared by all instances and filled in lazily by readFrom.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    /**
     * eRelateTheme and eRelateWallPaper are plain ints on the wire, under tags 1 and 5.
     */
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
