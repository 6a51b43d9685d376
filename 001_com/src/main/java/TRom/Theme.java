/*
 * Holds one theme record as a serializable struct that can be written to and read from a tagged
 * binary stream, compared, and rendered as text. writeTo emits each field under a fixed tag from 0
 * to 31, and readFrom reads the same tags back in the same ascending order, so a field's tag
 * number must stay identical in both methods. Numeric fields are always written, while strings and
 * the preview list are written only when non-null. readFrom relies on the static prototype list
 * cache_vtPreviewPicUrls, which is built on first use and then shared by all instances. equals
 * compares every field, and display and displaySimple print the fields in the same order as their
 * tags.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Every field is public, so the getters and setters add no checks and the fields can be read or
 * changed directly. Each getter or setter returns or stores exactly the value or reference it is
 * given.
 */
public final class Theme extends JceStruct implements Cloneable
{

    /**
     * Strings start as "" rather than null, so a freshly built Theme writes all of its string
     * tags. The preview list starts as null, so tag 5 is left out until a list is set.
     */
    public Theme()
    {
        iId = 0;
        sName = "";
        sAuthor = "";
        iSize = 0;
        sCover = "";
        vtPreviewPicUrls = null;
        sDetails = "";
        iVersionCode = 0;
        sUrl = "";
        iWeight = 0;
        iUpdateTime = 0L;
        iBigVersion = 0;
        sMD5 = "";
        iThemeVersion = 0;
        iQubeMinVersion = 0;
        iQubeMaxVersion = 0;
        sThemePackage = "";
        sIconUrl = "";
        sBrief = "";
        sPicUrl = "";
        iDownLoadTimes = 0;
        iFlag = 0;
        iRelatedWPGroup = 0;
        sRelatedWPGroupName = "";
        sDiffUrl = "";
        iDiffSize = 0;
        iRelatedWPId = 0;
        iRelatedWPType = 0;
        sRelatedWPName = "";
        eThemeRelateType = 0;
        sThemeParam = "";
        lOnlineData = 0L;
    }

    /**
     * The first block of assignments puts every field at its default, and the second block then
     * overwrites every one with the argument. The net result is exactly the arguments as given. A
     * null string or list passed here is stored as null, and writeTo later skips its tag.
     */
    public Theme(int iId, String sName, String sAuthor, int iSize, String sCover, ArrayList vtPreviewPicUrls, String sDetails, 
            int iVersionCode, String sUrl, int iWeight, long iUpdateTime, int iBigVersion, String sMD5, int iThemeVersion, 
            int iQubeMinVersion, int iQubeMaxVersion, String sThemePackage, String sIconUrl, String sBrief, String sPicUrl, int iDownLoadTimes, 
            int iFlag, int iRelatedWPGroup, String sRelatedWPGroupName, String sDiffUrl, int iDiffSize, int iRelatedWPId, int iRelatedWPType, 
            String sRelatedWPName, int eThemeRelateType, String sThemeParam, long lOnlineData)
    {
        this.iId = 0;
        this.sName = "";
        this.sAuthor = "";
        this.iSize = 0;
        this.sCover = "";
        this.vtPreviewPicUrls = null;
        this.sDetails = "";
        this.iVersionCode = 0;
        this.sUrl = "";
        this.iWeight = 0;
        this.iUpdateTime = 0L;
        this.iBigVersion = 0;
        this.sMD5 = "";
        this.iThemeVersion = 0;
        this.iQubeMinVersion = 0;
        this.iQubeMaxVersion = 0;
        this.sThemePackage = "";
        this.sIconUrl = "";
        this.sBrief = "";
        this.sPicUrl = "";
        this.iDownLoadTimes = 0;
        this.iFlag = 0;
        this.iRelatedWPGroup = 0;
        this.sRelatedWPGroupName = "";
        this.sDiffUrl = "";
        this.iDiffSize = 0;
        this.iRelatedWPId = 0;
        this.iRelatedWPType = 0;
        this.sRelatedWPName = "";
        this.eThemeRelateType = 0;
        this.sThemeParam = "";
        this.lOnlineData = 0L;
        // These assignments store the caller's references as they are. Any later change the caller
        // makes to the passed list is visible through this Theme.
        this.iId = iId;
        this.sName = sName;
        this.sAuthor = sAuthor;
        this.iSize = iSize;
        this.sCover = sCover;
        this.vtPreviewPicUrls = vtPreviewPicUrls;
        this.sDetails = sDetails;
        this.iVersionCode = iVersionCode;
        this.sUrl = sUrl;
        this.iWeight = iWeight;
        this.iUpdateTime = iUpdateTime;
        this.iBigVersion = iBigVersion;
        this.sMD5 = sMD5;
        this.iThemeVersion = iThemeVersion;
        this.iQubeMinVersion = iQubeMinVersion;
        this.iQubeMaxVersion = iQubeMaxVersion;
        this.sThemePackage = sThemePackage;
        this.sIconUrl = sIconUrl;
        this.sBrief = sBrief;
        this.sPicUrl = sPicUrl;
        this.iDownLoadTimes = iDownLoadTimes;
        this.iFlag = iFlag;
        this.iRelatedWPGroup = iRelatedWPGroup;
        this.sRelatedWPGroupName = sRelatedWPGroupName;
        this.sDiffUrl = sDiffUrl;
        this.iDiffSize = iDiffSize;
        this.iRelatedWPId = iRelatedWPId;
        this.iRelatedWPType = iRelatedWPType;
        this.sRelatedWPName = sRelatedWPName;
        this.eThemeRelateType = eThemeRelateType;
        this.sThemeParam = sThemeParam;
        this.lOnlineData = lOnlineData;
    }

    /**
     * className and fullClassName both return the same package-qualified name, "TRom.Theme".
     */
    public String className()
    {
        return "TRom.Theme";
    }

    public String fullClassName()
    {
        return "TRom.Theme";
    }

    public int getIId()
    {
        return iId;
    }

    public void setIId(int iId)
    {
        this.iId = iId;
    }

    public String getSName()
    {
        return sName;
    }

    public void setSName(String sName)
    {
        this.sName = sName;
    }

    public String getSAuthor()
    {
        return sAuthor;
    }

    public void setSAuthor(String sAuthor)
    {
        this.sAuthor = sAuthor;
    }

    public int getISize()
    {
        return iSize;
    }

    public void setISize(int iSize)
    {
        this.iSize = iSize;
    }

    public String getSCover()
    {
        return sCover;
    }

    public void setSCover(String sCover)
    {
        this.sCover = sCover;
    }

    /**
     * Returns the stored list reference itself, so changing the returned list changes this struct
     * and whatever it serializes next.
     */
    public ArrayList getVtPreviewPicUrls()
    {
        return vtPreviewPicUrls;
    }

    /**
     * Stores the given reference without copying it. Passing null makes writeTo omit tag 5
     * entirely.
     */
    public void setVtPreviewPicUrls(ArrayList vtPreviewPicUrls)
    {
        this.vtPreviewPicUrls = vtPreviewPicUrls;
    }

    public String getSDetails()
    {
        return sDetails;
    }

    public void setSDetails(String sDetails)
    {
        this.sDetails = sDetails;
    }

    public int getIVersionCode()
    {
        return iVersionCode;
    }

    public void setIVersionCode(int iVersionCode)
    {
        this.iVersionCode = iVersionCode;
    }

    public String getSUrl()
    {
        return sUrl;
    }

    public void setSUrl(String sUrl)
    {
        this.sUrl = sUrl;
    }

    public int getIWeight()
    {
        return iWeight;
    }

    public void setIWeight(int iWeight)
    {
        this.iWeight = iWeight;
    }

    /**
     * Unlike the other i-prefixed numbers, this value is a long. It is written under tag 10 as a
     * long and read back with a long default.
     */
    public long getIUpdateTime()
    {
        return iUpdateTime;
    }

    public void setIUpdateTime(long iUpdateTime)
    {
        this.iUpdateTime = iUpdateTime;
    }

    public int getIBigVersion()
    {
        return iBigVersion;
    }

    public void setIBigVersion(int iBigVersion)
    {
        this.iBigVersion = iBigVersion;
    }

    public String getSMD5()
    {
        return sMD5;
    }

    public void setSMD5(String sMD5)
    {
        this.sMD5 = sMD5;
    }

    public int getIThemeVersion()
    {
        return iThemeVersion;
    }

    public void setIThemeVersion(int iThemeVersion)
    {
        this.iThemeVersion = iThemeVersion;
    }

    public int getIQubeMinVersion()
    {
        return iQubeMinVersion;
    }

    public void setIQubeMinVersion(int iQubeMinVersion)
    {
        this.iQubeMinVersion = iQubeMinVersion;
    }

    public int getIQubeMaxVersion()
    {
        return iQubeMaxVersion;
    }

    public void setIQubeMaxVersion(int iQubeMaxVersion)
    {
        this.iQubeMaxVersion = iQubeMaxVersion;
    }

    public String getSThemePackage()
    {
        return sThemePackage;
    }

    public void setSThemePackage(String sThemePackage)
    {
        this.sThemePackage = sThemePackage;
    }

    public String getSIconUrl()
    {
        return sIconUrl;
    }

    public void setSIconUrl(String sIconUrl)
    {
        this.sIconUrl = sIconUrl;
    }

    public String getSBrief()
    {
        return sBrief;
    }

    public void setSBrief(String sBrief)
    {
        this.sBrief = sBrief;
    }

    public String getSPicUrl()
    {
        return sPicUrl;
    }

    public void setSPicUrl(String sPicUrl)
    {
        this.sPicUrl = sPicUrl;
    }

    public int getIDownLoadTimes()
    {
        return iDownLoadTimes;
    }

    public void setIDownLoadTimes(int iDownLoadTimes)
    {
        this.iDownLoadTimes = iDownLoadTimes;
    }

    public int getIFlag()
    {
        return iFlag;
    }

    public void setIFlag(int iFlag)
    {
        this.iFlag = iFlag;
    }

    public int getIRelatedWPGroup()
    {
        return iRelatedWPGroup;
    }

    public void setIRelatedWPGroup(int iRelatedWPGroup)
    {
        this.iRelatedWPGroup = iRelatedWPGroup;
    }

    public String getSRelatedWPGroupName()
    {
        return sRelatedWPGroupName;
    }

    public void setSRelatedWPGroupName(String sRelatedWPGroupName)
    {
        this.sRelatedWPGroupName = sRelatedWPGroupName;
    }

    public String getSDiffUrl()
    {
        return sDiffUrl;
    }

    public void setSDiffUrl(String sDiffUrl)
    {
        this.sDiffUrl = sDiffUrl;
    }

    public int getIDiffSize()
    {
        return iDiffSize;
    }

    public void setIDiffSize(int iDiffSize)
    {
        this.iDiffSize = iDiffSize;
    }

    public int getIRelatedWPId()
    {
        return iRelatedWPId;
    }

    public void setIRelatedWPId(int iRelatedWPId)
    {
        this.iRelatedWPId = iRelatedWPId;
    }

    public int getIRelatedWPType()
    {
        return iRelatedWPType;
    }

    public void setIRelatedWPType(int iRelatedWPType)
    {
        this.iRelatedWPType = iRelatedWPType;
    }

    public String getSRelatedWPName()
    {
        return sRelatedWPName;
    }

    public void setSRelatedWPName(String sRelatedWPName)
    {
        this.sRelatedWPName = sRelatedWPName;
    }

    public int getEThemeRelateType()
    {
        return eThemeRelateType;
    }

    public void setEThemeRelateType(int eThemeRelateType)
    {
        this.eThemeRelateType = eThemeRelateType;
    }

    public String getSThemeParam()
    {
        return sThemeParam;
    }

    public void setSThemeParam(String sThemeParam)
    {
        this.sThemeParam = sThemeParam;
    }

    /**
     * Returns the long stored under tag 31. It is the last field that writeTo writes and the last
     * one that displaySimple prints.
     */
    public long getLOnlineData()
    {
        return lOnlineData;
    }

    public void setLOnlineData(long lOnlineData)
    {
        this.lOnlineData = lOnlineData;
    }

    /**
     * The result is true only when the argument is non-null and all 32 fields match pairwise
     * through JceUtil.equals, in tag order. The && chain stops at the first field that differs.
     * For example, two Themes that differ only in lOnlineData pass 31 comparisons and fail on the
     * last one.
     */
    public boolean equals(Object obj)
    {
        boolean equal;
        // A null argument takes the else branch and yields false without any comparison.
        if(obj != null)
        {
            Theme theme = (Theme)obj;
            if(JceUtil.equals(iId, theme.iId) && JceUtil.equals(sName, theme.sName) && JceUtil.equals(sAuthor, theme.sAuthor) && JceUtil.equals(iSize, theme.iSize) && JceUtil.equals(sCover, theme.sCover) && JceUtil.equals(vtPreviewPicUrls, theme.vtPreviewPicUrls) && JceUtil.equals(sDetails, theme.sDetails) && JceUtil.equals(iVersionCode, theme.iVersionCode) && JceUtil.equals(sUrl, theme.sUrl) && JceUtil.equals(iWeight, theme.iWeight) && JceUtil.equals(iUpdateTime, theme.iUpdateTime) && JceUtil.equals(iBigVersion, theme.iBigVersion) && JceUtil.equals(sMD5, theme.sMD5) && JceUtil.equals(iThemeVersion, theme.iThemeVersion) && JceUtil.equals(iQubeMinVersion, theme.iQubeMinVersion) && JceUtil.equals(iQubeMaxVersion, theme.iQubeMaxVersion) && JceUtil.equals(sThemePackage, theme.sThemePackage) && JceUtil.equals(sIconUrl, theme.sIconUrl) && JceUtil.equals(sBrief, theme.sBrief) && JceUtil.equals(sPicUrl, theme.sPicUrl) && JceUtil.equals(iDownLoadTimes, theme.iDownLoadTimes) && JceUtil.equals(iFlag, theme.iFlag) && JceUtil.equals(iRelatedWPGroup, theme.iRelatedWPGroup) && JceUtil.equals(sRelatedWPGroupName, theme.sRelatedWPGroupName) && JceUtil.equals(sDiffUrl, theme.sDiffUrl) && JceUtil.equals(iDiffSize, theme.iDiffSize) && JceUtil.equals(iRelatedWPId, theme.iRelatedWPId) && JceUtil.equals(iRelatedWPType, theme.iRelatedWPType) && JceUtil.equals(sRelatedWPName, theme.sRelatedWPName) && JceUtil.equals(eThemeRelateType, theme.eThemeRelateType) && JceUtil.equals(sThemeParam, theme.sThemeParam) && JceUtil.equals(lOnlineData, theme.lOnlineData))
            {
                equal = true;
            } else
            {
                equal = false;
            }
        } else
        {
            equal = false;
        }
        return equal;
    }

    /**
     * Returns the object produced by super.clone. The class declares Cloneable, which is what
     * Object.clone requires before it will copy an instance.
     */
    @Override
    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException cloneNotSupportedException)
        {
            // This assert only fires when assertions are enabled. Otherwise the catch falls
            // through and the method returns the initial null.
            assert false;
        }
        return obj;
    }

    @Override
    public int hashCode()
    {
        // No key fields are defined for this struct, so hashing is unsupported
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            // Every call prints a stack trace and returns 0, whatever the field values are. As a
            // result, every Theme yields the same hash code.
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Fills this instance from the stream, reading tag by tag from 0 to 31, the same order writeTo
     * uses. Each read passes false for the required flag, so a missing tag does not stop the read.
     * Numeric reads pass the current field value as the default, so a numeric field whose tag is
     * absent keeps the value it had before the call. For example, calling readFrom on a new Theme
     * from a stream that has no tag 3 leaves iSize at 0.
     */
    public void readFrom(JceInputStream in)
    {
        iId = in.read(iId, 0, false);
        // Strings are read with readString and no default value, so the value for an absent string
        // tag comes from the library rather than from this class.
        sName = in.readString(1, false);
        sAuthor = in.readString(2, false);
        iSize = in.read(iSize, 3, false);
        sCover = in.readString(4, false);
        // The stream needs a sample list to learn the element type for tag 5. A one-element list
        // holding "" marks the elements as strings. The list is created only on the first call and
        // then kept in the static field for every later readFrom on any instance.
        if(cache_vtPreviewPicUrls == null)
        {
            cache_vtPreviewPicUrls = new ArrayList();
            cache_vtPreviewPicUrls.add("");
        }
        // The library's generic read returns Object, so the result is cast back to ArrayList. The
        // list produced by the read replaces the field, and the prototype itself is not stored.
        vtPreviewPicUrls = (ArrayList)in.read(cache_vtPreviewPicUrls, 5, false);
        sDetails = in.readString(6, false);
        iVersionCode = in.read(iVersionCode, 7, false);
        sUrl = in.readString(8, false);
        iWeight = in.read(iWeight, 9, false);
        iUpdateTime = in.read(iUpdateTime, 10, false);
        iBigVersion = in.read(iBigVersion, 11, false);
        sMD5 = in.readString(12, false);
        iThemeVersion = in.read(iThemeVersion, 13, false);
        iQubeMinVersion = in.read(iQubeMinVersion, 14, false);
        iQubeMaxVersion = in.read(iQubeMaxVersion, 15, false);
        sThemePackage = in.readString(16, false);
        sIconUrl = in.readString(17, false);
        sBrief = in.readString(18, false);
        sPicUrl = in.readString(19, false);
        iDownLoadTimes = in.read(iDownLoadTimes, 20, false);
        iFlag = in.read(iFlag, 21, false);
        iRelatedWPGroup = in.read(iRelatedWPGroup, 22, false);
        sRelatedWPGroupName = in.readString(23, false);
        sDiffUrl = in.readString(24, false);
        iDiffSize = in.read(iDiffSize, 25, false);
        iRelatedWPId = in.read(iRelatedWPId, 26, false);
        iRelatedWPType = in.read(iRelatedWPType, 27, false);
        sRelatedWPName = in.readString(28, false);
        eThemeRelateType = in.read(eThemeRelateType, 29, false);
        sThemeParam = in.readString(30, false);
        // The long field is read last, matching its final position in writeTo.
        lOnlineData = in.read(lOnlineData, 31, false);
    }

    /**
     * Writes numeric fields unconditionally and skips each string or list field that is null, so
     * the output can have gaps in its tag sequence. For example, a Theme with sName set to null
     * writes tag 0 and then goes straight to tag 2. A reader then gets no tag 1, and sName comes
     * back as whatever readString returns for an absent tag. Tags must stay in ascending order to
     * match readFrom.
     */
    public void writeTo(JceOutputStream out)
    {
        out.write(iId, 0);
        if(sName != null)
        {
            out.write(sName, 1);
        }
        if(sAuthor != null)
        {
            out.write(sAuthor, 2);
        }
        out.write(iSize, 3);
        if(sCover != null)
        {
            out.write(sCover, 4);
        }
        // The list is written as a whole under tag 5 only when it is non-null. An empty list is
        // still written.
        if(vtPreviewPicUrls != null)
        {
            out.write(vtPreviewPicUrls, 5);
        }
        if(sDetails != null)
        {
            out.write(sDetails, 6);
        }
        out.write(iVersionCode, 7);
        if(sUrl != null)
        {
            out.write(sUrl, 8);
        }
        out.write(iWeight, 9);
        out.write(iUpdateTime, 10);
        out.write(iBigVersion, 11);
        if(sMD5 != null)
        {
            out.write(sMD5, 12);
        }
        out.write(iThemeVersion, 13);
        out.write(iQubeMinVersion, 14);
        out.write(iQubeMaxVersion, 15);
        if(sThemePackage != null)
        {
            out.write(sThemePackage, 16);
        }
        if(sIconUrl != null)
        {
            out.write(sIconUrl, 17);
        }
        if(sBrief != null)
        {
            out.write(sBrief, 18);
        }
        if(sPicUrl != null)
        {
            out.write(sPicUrl, 19);
        }
        out.write(iDownLoadTimes, 20);
        out.write(iFlag, 21);
        out.write(iRelatedWPGroup, 22);
        if(sRelatedWPGroupName != null)
        {
            out.write(sRelatedWPGroupName, 23);
        }
        if(sDiffUrl != null)
        {
            out.write(sDiffUrl, 24);
        }
        out.write(iDiffSize, 25);
        out.write(iRelatedWPId, 26);
        out.write(iRelatedWPType, 27);
        if(sRelatedWPName != null)
        {
            out.write(sRelatedWPName, 28);
        }
        out.write(eThemeRelateType, 29);
        if(sThemeParam != null)
        {
            out.write(sThemeParam, 30);
        }
        // The last write uses tag 31. Adding a field would mean giving it a new tag here and
        // reading that same tag at the end of readFrom.
        out.write(lOnlineData, 31);
    }

    /**
     * Appends each field's name and value to sb through a displayer set to the given indent level.
     * The fields appear in the same order as their tags.
     */
    public void display(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(iId, "iId");
        displayer.display(sName, "sName");
        displayer.display(sAuthor, "sAuthor");
        displayer.display(iSize, "iSize");
        displayer.display(sCover, "sCover");
        displayer.display(vtPreviewPicUrls, "vtPreviewPicUrls");
        displayer.display(sDetails, "sDetails");
        displayer.display(iVersionCode, "iVersionCode");
        displayer.display(sUrl, "sUrl");
        displayer.display(iWeight, "iWeight");
        displayer.display(iUpdateTime, "iUpdateTime");
        displayer.display(iBigVersion, "iBigVersion");
        displayer.display(sMD5, "sMD5");
        displayer.display(iThemeVersion, "iThemeVersion");
        displayer.display(iQubeMinVersion, "iQubeMinVersion");
        displayer.display(iQubeMaxVersion, "iQubeMaxVersion");
        displayer.display(sThemePackage, "sThemePackage");
        displayer.display(sIconUrl, "sIconUrl");
        displayer.display(sBrief, "sBrief");
        displayer.display(sPicUrl, "sPicUrl");
        displayer.display(iDownLoadTimes, "iDownLoadTimes");
        displayer.display(iFlag, "iFlag");
        displayer.display(iRelatedWPGroup, "iRelatedWPGroup");
        displayer.display(sRelatedWPGroupName, "sRelatedWPGroupName");
        displayer.display(sDiffUrl, "sDiffUrl");
        displayer.display(iDiffSize, "iDiffSize");
        displayer.display(iRelatedWPId, "iRelatedWPId");
        displayer.display(iRelatedWPType, "iRelatedWPType");
        displayer.display(sRelatedWPName, "sRelatedWPName");
        displayer.display(eThemeRelateType, "eThemeRelateType");
        displayer.display(sThemeParam, "sThemeParam");
        displayer.display(lOnlineData, "lOnlineData");
    }

    /**
     * Appends only the values, without names, in tag order. Every call passes true except the one
     * for lOnlineData, which passes false because it is the final field in the sequence.
     */
    public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(iId, true);
        displayer.displaySimple(sName, true);
        displayer.displaySimple(sAuthor, true);
        displayer.displaySimple(iSize, true);
        displayer.displaySimple(sCover, true);
        displayer.displaySimple(vtPreviewPicUrls, true);
        displayer.displaySimple(sDetails, true);
        displayer.displaySimple(iVersionCode, true);
        displayer.displaySimple(sUrl, true);
        displayer.displaySimple(iWeight, true);
        displayer.displaySimple(iUpdateTime, true);
        displayer.displaySimple(iBigVersion, true);
        displayer.displaySimple(sMD5, true);
        displayer.displaySimple(iThemeVersion, true);
        displayer.displaySimple(iQubeMinVersion, true);
        displayer.displaySimple(iQubeMaxVersion, true);
        displayer.displaySimple(sThemePackage, true);
        displayer.displaySimple(sIconUrl, true);
        displayer.displaySimple(sBrief, true);
        displayer.displaySimple(sPicUrl, true);
        displayer.displaySimple(iDownLoadTimes, true);
        displayer.displaySimple(iFlag, true);
        displayer.displaySimple(iRelatedWPGroup, true);
        displayer.displaySimple(sRelatedWPGroupName, true);
        displayer.displaySimple(sDiffUrl, true);
        displayer.displaySimple(iDiffSize, true);
        displayer.displaySimple(iRelatedWPId, true);
        displayer.displaySimple(iRelatedWPType, true);
        displayer.displaySimple(sRelatedWPName, true);
        displayer.displaySimple(eThemeRelateType, true);
        displayer.displaySimple(sThemeParam, true);
        displayer.displaySimple(lOnlineData, false);
    }

    static int cache_eThemeRelateType = 0;
    public int iId;
    public String sName;
    public String sAuthor;
    public int iSize;
    public String sCover;
    /**
     * A raw ArrayList with no element type. After readFrom it holds elements of the prototype's
     * type, which are strings. Null means tag 5 is neither written nor displayed with content.
     */
    public ArrayList vtPreviewPicUrls;
    public String sDetails;
    public int iVersionCode;
    public String sUrl;
    public int iWeight;
    /**
     * A long, unlike the other i-prefixed fields. Changing it to int would alter the type written
     * under tag 10.
     */
    public long iUpdateTime;
    public int iBigVersion;
    public String sMD5;
    public int iThemeVersion;
    public int iQubeMinVersion;
    public int iQubeMaxVersion;
    public String sThemePackage;
    public String sIconUrl;
    public String sBrief;
    public String sPicUrl;
    public int iDownLoadTimes;
    public int iFlag;
    public int iRelatedWPGroup;
    public String sRelatedWPGroupName;
    public String sDiffUrl;
    public int iDiffSize;
    public int iRelatedWPId;
    public int iRelatedWPType;
    public String sRelatedWPName;
    /**
     * Stored as a plain int. It is written and read under tag 29 like the other numeric fields.
     */
    public int eThemeRelateType;
    public String sThemeParam;
    public long lOnlineData;
    /**
     * A static, shared template that readFrom creates lazily with a single "" element. It is used
     * only to tell the stream the element type of tag 5, never as a field value.
     */
    static ArrayList cache_vtPreviewPicUrls;

}
