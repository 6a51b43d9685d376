package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

public final class Theme extends h implements Cloneable
{

    /**
     * Strings start as "" and numbers as 0 so that writeTo emits every tag. The one exception is
     * vtPreviewPicUrls, which starts as null and is therefore left out until it is set.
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
     * Every field is first reset to its default and then overwritten by the argument, so the final
     * values are exactly the arguments, nulls included. The list is stored by reference, not
     * copied.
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
     * className and fullClassName return the same qualified name. Keep both in step if the class
     * moves package.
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

    public ArrayList getVtPreviewPicUrls()
    {
        return vtPreviewPicUrls;
    }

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

    public long getLOnlineData()
    {
        return lOnlineData;
    }

    public void setLOnlineData(long lOnlineData)
    {
        this.lOnlineData = lOnlineData;
    }

    /**
     * All 32 fields take part, compared through i.a, which has overloads for primitives and
     * objects. Any object that is not null is cast to Theme without a type check, so passing a
     * different class throws ClassCastException rather than returning false. A null argument
     * returns false.
     */
    public boolean equals(Object obj)
    {
        boolean flag;
        if(obj != null)
        {
            Theme theme = (Theme)obj;
            if(i.a(iId, theme.iId) && i.a((Object)sName, (Object)theme.sName) && i.a((Object)sAuthor, (Object)theme.sAuthor) && i.a(iSize, theme.iSize) && i.a((Object)sCover, (Object)theme.sCover) && i.a(vtPreviewPicUrls, theme.vtPreviewPicUrls) && i.a((Object)sDetails, (Object)theme.sDetails) && i.a(iVersionCode, theme.iVersionCode) && i.a((Object)sUrl, (Object)theme.sUrl) && i.a(iWeight, theme.iWeight) && i.a(iUpdateTime, theme.iUpdateTime) && i.a(iBigVersion, theme.iBigVersion) && i.a((Object)sMD5, (Object)theme.sMD5) && i.a(iThemeVersion, theme.iThemeVersion) && i.a(iQubeMinVersion, theme.iQubeMinVersion) && i.a(iQubeMaxVersion, theme.iQubeMaxVersion) && i.a((Object)sThemePackage, (Object)theme.sThemePackage) && i.a((Object)sIconUrl, (Object)theme.sIconUrl) && i.a((Object)sBrief, (Object)theme.sBrief) && i.a((Object)sPicUrl, (Object)theme.sPicUrl) && i.a(iDownLoadTimes, theme.iDownLoadTimes) && i.a(iFlag, theme.iFlag) && i.a(iRelatedWPGroup, theme.iRelatedWPGroup) && i.a((Object)sRelatedWPGroupName, (Object)theme.sRelatedWPGroupName) && i.a((Object)sDiffUrl, (Object)theme.sDiffUrl) && i.a(iDiffSize, theme.iDiffSize) && i.a(iRelatedWPId, theme.iRelatedWPId) && i.a(iRelatedWPType, theme.iRelatedWPType) && i.a((Object)sRelatedWPName, (Object)theme.sRelatedWPName) && i.a(eThemeRelateType, theme.eThemeRelateType) && i.a((Object)sThemeParam, (Object)theme.sThemeParam) && i.a(lOnlineData, theme.lOnlineData))
            {
                flag = true;
            } else
            {
                flag = false;
            }
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * The clone is shallow. vtPreviewPicUrls and the strings are shared with the original, so
     * changing the list through one object is visible through the other. super.clone is not
     * expected to throw here because the class implements Cloneable. The assert only fires when
     * assertions are enabled, and otherwise null would be returned.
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
            assert false;
        }
        return obj;
    }

    /**
     * Because this always returns 0 after printing a stack trace, every Theme lands in the same
     * hash bucket. Each hashCode call also logs an exception. Keep this in mind before putting
     * instances in hash-based collections.
     */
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
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Each field is read by its tag, 0 through 31, with required set to false, so a tag missing
     * from the stream leaves a default. For numeric fields the current value is passed in as that
     * default. String reads pass no default, so what an absent string becomes depends on e, not on
     * the constructor's "".
     */
    public void readFrom(e je)
    {
        iId = je.a(iId, 0, false);
        sName = je.a(1, false);
        sAuthor = je.a(2, false);
        iSize = je.a(iSize, 3, false);
        sCover = je.a(4, false);
        // The list read needs a sample element to learn the element type. The static cache is
        // built once with a single empty string and shared by all instances, and it is not
        // thread-guarded. If two threads race here, each may build its own cache, and both are
        // equivalent.
        if(cache_vtPreviewPicUrls == null)
        {
            cache_vtPreviewPicUrls = new ArrayList();
            cache_vtPreviewPicUrls.add("");
        }
        // The tag must stay 5 to match writeTo. The cache is only a type template and is never
        // what ends up stored in vtPreviewPicUrls.
        vtPreviewPicUrls = (ArrayList)je.a_5(cache_vtPreviewPicUrls, 5, false);
        sDetails = je.a(6, false);
        iVersionCode = je.a(iVersionCode, 7, false);
        sUrl = je.a(8, false);
        iWeight = je.a(iWeight, 9, false);
        iUpdateTime = je.a(iUpdateTime, 10, false);
        iBigVersion = je.a(iBigVersion, 11, false);
        sMD5 = je.a(12, false);
        iThemeVersion = je.a(iThemeVersion, 13, false);
        iQubeMinVersion = je.a(iQubeMinVersion, 14, false);
        iQubeMaxVersion = je.a(iQubeMaxVersion, 15, false);
        sThemePackage = je.a(16, false);
        sIconUrl = je.a(17, false);
        sBrief = je.a(18, false);
        sPicUrl = je.a(19, false);
        iDownLoadTimes = je.a(iDownLoadTimes, 20, false);
        iFlag = je.a(iFlag, 21, false);
        iRelatedWPGroup = je.a(iRelatedWPGroup, 22, false);
        sRelatedWPGroupName = je.a(23, false);
        sDiffUrl = je.a(24, false);
        iDiffSize = je.a(iDiffSize, 25, false);
        iRelatedWPId = je.a(iRelatedWPId, 26, false);
        iRelatedWPType = je.a(iRelatedWPType, 27, false);
        sRelatedWPName = je.a(28, false);
        eThemeRelateType = je.a(eThemeRelateType, 29, false);
        sThemeParam = je.a(30, false);
        lOnlineData = je.a(lOnlineData, 31, false);
    }

    /**
     * Tags here must match readFrom one for one. Renumbering or reusing a tag breaks reading of
     * data written by the other side. Primitive fields are always written. Reference fields are
     * skipped when null, so a null string or list is simply absent on the wire and the reader
     * falls back to its default.
     */
    public void writeTo(g jg)
    {
        jg.a(iId, 0);
        if(sName != null)
        {
            jg.a(sName, 1);
        }
        if(sAuthor != null)
        {
            jg.a(sAuthor, 2);
        }
        jg.a(iSize, 3);
        if(sCover != null)
        {
            jg.a(sCover, 4);
        }
        // vtPreviewPicUrls defaults to null in both constructors, so unless it is set, tag 5 is
        // never written.
        if(vtPreviewPicUrls != null)
        {
            jg.a(vtPreviewPicUrls, 5);
        }
        if(sDetails != null)
        {
            jg.a(sDetails, 6);
        }
        jg.a(iVersionCode, 7);
        if(sUrl != null)
        {
            jg.a(sUrl, 8);
        }
        jg.a(iWeight, 9);
        jg.a(iUpdateTime, 10);
        jg.a(iBigVersion, 11);
        if(sMD5 != null)
        {
            jg.a(sMD5, 12);
        }
        jg.a(iThemeVersion, 13);
        jg.a(iQubeMinVersion, 14);
        jg.a(iQubeMaxVersion, 15);
        if(sThemePackage != null)
        {
            jg.a(sThemePackage, 16);
        }
        if(sIconUrl != null)
        {
            jg.a(sIconUrl, 17);
        }
        if(sBrief != null)
        {
            jg.a(sBrief, 18);
        }
        if(sPicUrl != null)
        {
            jg.a(sPicUrl, 19);
        }
        jg.a(iDownLoadTimes, 20);
        jg.a(iFlag, 21);
        jg.a(iRelatedWPGroup, 22);
        if(sRelatedWPGroupName != null)
        {
            jg.a(sRelatedWPGroupName, 23);
        }
        if(sDiffUrl != null)
        {
            jg.a(sDiffUrl, 24);
        }
        jg.a(iDiffSize, 25);
        jg.a(iRelatedWPId, 26);
        jg.a(iRelatedWPType, 27);
        if(sRelatedWPName != null)
        {
            jg.a(sRelatedWPName, 28);
        }
        jg.a(eThemeRelateType, 29);
        if(sThemeParam != null)
        {
            jg.a(sThemeParam, 30);
        }
        jg.a(lOnlineData, 31);
    }

    /**
     * Fields are emitted in tag order with their names, for debugging output. Keep this list in
     * step with the field list when fields change.
     */
    public void display(StringBuilder stringbuilder, int level)
    {
        c displayer = new c(stringbuilder, level);
        displayer.a(iId, "iId");
        displayer.a(sName, "sName");
        displayer.a(sAuthor, "sAuthor");
        displayer.a(iSize, "iSize");
        displayer.a(sCover, "sCover");
        displayer.a(vtPreviewPicUrls, "vtPreviewPicUrls");
        displayer.a(sDetails, "sDetails");
        displayer.a(iVersionCode, "iVersionCode");
        displayer.a(sUrl, "sUrl");
        displayer.a(iWeight, "iWeight");
        displayer.a(iUpdateTime, "iUpdateTime");
        displayer.a(iBigVersion, "iBigVersion");
        displayer.a(sMD5, "sMD5");
        displayer.a(iThemeVersion, "iThemeVersion");
        displayer.a(iQubeMinVersion, "iQubeMinVersion");
        displayer.a(iQubeMaxVersion, "iQubeMaxVersion");
        displayer.a(sThemePackage, "sThemePackage");
        displayer.a(sIconUrl, "sIconUrl");
        displayer.a(sBrief, "sBrief");
        displayer.a(sPicUrl, "sPicUrl");
        displayer.a(iDownLoadTimes, "iDownLoadTimes");
        displayer.a(iFlag, "iFlag");
        displayer.a(iRelatedWPGroup, "iRelatedWPGroup");
        displayer.a(sRelatedWPGroupName, "sRelatedWPGroupName");
        displayer.a(sDiffUrl, "sDiffUrl");
        displayer.a(iDiffSize, "iDiffSize");
        displayer.a(iRelatedWPId, "iRelatedWPId");
        displayer.a(iRelatedWPType, "iRelatedWPType");
        displayer.a(sRelatedWPName, "sRelatedWPName");
        displayer.a(eThemeRelateType, "eThemeRelateType");
        displayer.a(sThemeParam, "sThemeParam");
        displayer.a(lOnlineData, "lOnlineData");
    }

    /**
     * The last call passes false where the others pass true. The flag looks like it marks whether
     * a separator follows the item, so the final field must keep false. Keep that if fields are
     * added or reordered.
     */
    public void displaySimple(StringBuilder stringbuilder, int level)
    {
        c displayer = new c(stringbuilder, level);
        displayer.a(iId, true);
        displayer.a(sName, true);
        displayer.a(sAuthor, true);
        displayer.a(iSize, true);
        displayer.a(sCover, true);
        displayer.a(vtPreviewPicUrls, true);
        displayer.a(sDetails, true);
        displayer.a(iVersionCode, true);
        displayer.a(sUrl, true);
        displayer.a(iWeight, true);
        displayer.a(iUpdateTime, true);
        displayer.a(iBigVersion, true);
        displayer.a(sMD5, true);
        displayer.a(iThemeVersion, true);
        displayer.a(iQubeMinVersion, true);
        displayer.a(iQubeMaxVersion, true);
        displayer.a(sThemePackage, true);
        displayer.a(sIconUrl, true);
        displayer.a(sBrief, true);
        displayer.a(sPicUrl, true);
        displayer.a(iDownLoadTimes, true);
        displayer.a(iFlag, true);
        displayer.a(iRelatedWPGroup, true);
        displayer.a(sRelatedWPGroupName, true);
        displayer.a(sDiffUrl, true);
        displayer.a(iDiffSize, true);
        displayer.a(iRelatedWPId, true);
        displayer.a(iRelatedWPType, true);
        displayer.a(sRelatedWPName, true);
        displayer.a(eThemeRelateType, true);
        displayer.a(sThemeParam, true);
        displayer.a(lOnlineData, false);
    }

    /**
     * This static field is not referenced by any code shown here.
     */
    static int cache_eThemeRelateType = 0;
    public int iId;
    public String sName;
    public String sAuthor;
    public int iSize;
    public String sCover;
    public ArrayList vtPreviewPicUrls;
    public String sDetails;
    public int iVersionCode;
    public String sUrl;
    public int iWeight;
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
    public int eThemeRelateType;
    public String sThemeParam;
    public long lOnlineData;
    static ArrayList cache_vtPreviewPicUrls;

}
