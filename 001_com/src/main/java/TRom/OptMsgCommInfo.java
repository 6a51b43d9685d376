package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Carries one notice. Each field has a fixed number from 0 to 9 that writeTo and readFrom both
 * use, so the two methods must stay in step.
 */
public final class OptMsgCommInfo extends h implements Cloneable
{
    public OptMsgCommInfo()
    {
    }


  
	/**
	 * Returns the same text as fullClassName. Update both if the class is renamed or moved.
	 */
	public final String className()
	{
		return "TRom.OptMsgCommInfo";
	}
	
	//公告标题
	public String sTitle = "";

	//公告图标
	public String sIconUrl = "";

	//公告内容
	public String sContent = "";

	//公告显示标记
	public long lShowFlag = 0L;

	//公告行为列表
	public ArrayList vOptAction = null;

	public byte[] vDiffInfo = null;

	//公告ID
	public int iInfoId = 0;

	//公告标记
	public long lSpecFlag = 0L;

	//分组ID
	public int iGroupId = 0;

	//匹配状态
	public int iMatchStatus = 0;

    /**
     * Stores the list and byte array passed in, not copies, so later changes by the caller show
     * through.
     */
    public OptMsgCommInfo(String sTitle, String sIconUrl, String sContent, long lShowFlag, ArrayList vOptAction, byte[] vDiffInfo, int iInfoId, long lSpecFlag, int iGroupId, int iMatchStatus)
    {
        this.sTitle = sTitle;
        this.sIconUrl = sIconUrl;
        this.sContent = sContent;
        this.lShowFlag = lShowFlag;
        this.vOptAction = vOptAction;
        this.vDiffInfo = vDiffInfo;
        this.iInfoId = iInfoId;
        this.lSpecFlag = lSpecFlag;
        this.iGroupId = iGroupId;
        this.iMatchStatus = iMatchStatus;
    }

    public final String getSTitle()
    {
        return sTitle;
    }

    public final void setSTitle(String sTitle)
    {
        this.sTitle = sTitle;
    }

    public final String getSIconUrl()
    {
        return sIconUrl;
    }

    public final void setSIconUrl(String sIconUrl)
    {
        this.sIconUrl = sIconUrl;
    }

    public final String getSContent()
    {
        return sContent;
    }

    public final void setSContent(String sContent)
    {
        this.sContent = sContent;
    }

    public final long getLShowFlag()
    {
        return lShowFlag;
    }

    public final void setLShowFlag(long lShowFlag)
    {
        this.lShowFlag = lShowFlag;
    }

    public final ArrayList getVOptAction()
    {
        return vOptAction;
    }

    public final void setVOptAction(ArrayList vOptAction)
    {
        this.vOptAction = vOptAction;
    }

    public final byte[] getVDiffInfo()
    {
        return vDiffInfo;
    }

    public final void setVDiffInfo(byte[] vDiffInfo)
    {
        this.vDiffInfo = vDiffInfo;
    }

    public final int getIInfoId()
    {
        return iInfoId;
    }

    public final void setIInfoId(int iInfoId)
    {
        this.iInfoId = iInfoId;
    }

    public final long getLSpecFlag()
    {
        return lSpecFlag;
    }

    public final void setLSpecFlag(long lSpecFlag)
    {
        this.lSpecFlag = lSpecFlag;
    }

    public final int getIGroupId()
    {
        return iGroupId;
    }

    public final void setIGroupId(int iGroupId)
    {
        this.iGroupId = iGroupId;
    }

    public final int getIMatchStatus()
    {
        return iMatchStatus;
    }

    public final void setIMatchStatus(int iMatchStatus)
    {
        this.iMatchStatus = iMatchStatus;
    }

    /**
     * A null argument gives false. An argument of any other class throws ClassCastException at the
     * cast.
     */
    public final  boolean equals(Object o)
    {
        if(o == null)
        return false;
        OptMsgCommInfo other = (OptMsgCommInfo)o;
        return i.a((Object) sTitle, (Object) other.sTitle) && i.a((Object) sIconUrl, (Object) other.sIconUrl) && i.a((Object) sContent, (Object) other.sContent) && i.a(lShowFlag, other.lShowFlag) && i.a(vOptAction, other.vOptAction) && i.a(vDiffInfo, other.vDiffInfo) && i.a(iInfoId, other.iInfoId) && i.a(lSpecFlag, other.lSpecFlag) && i.a(iGroupId, other.iGroupId) && i.a(iMatchStatus, other.iMatchStatus);
    }

    /**
     * Every instance hashes to 0, and each call prints a stack trace.
     */
    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null if super.clone throws while assertions are off. With assertions on, an
     * AssertionError is thrown instead.
     */
    public final Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    /**
     * Null reference fields are skipped. Numbers 3 and 6 to 9 are always written, zero defaults
     * included.
     */
    public final void writeTo(g _os)
    {
        if(sTitle != null)
        {
            _os.a(sTitle, 0);
        }
        if(sIconUrl != null)
        {
            _os.a(sIconUrl, 1);
        }
        if(sContent != null)
        {
            _os.a(sContent, 2);
        }
        _os.a(lShowFlag, 3);
        if(vOptAction != null)
        {
            _os.a(vOptAction, 4);
        }
        if(vDiffInfo != null)
        {
            _os.a(vDiffInfo, 5);
        }
        _os.a(iInfoId, 6);
        _os.a(lSpecFlag, 7);
        _os.a(iGroupId, 8);
        _os.a(iMatchStatus, 9);
    }

    static ArrayList cache_vOptAction;
    static byte cache_vDiffInfo[];
    /**
     * Reads by the same numbers as writeTo. Numeric fields pass their current value along with the
     * number.
     */
    public final void readFrom(e _is)
    {
        sTitle = _is.a(0, false);
        sIconUrl = _is.a(1, false);
        sContent = _is.a(2, false);
        lShowFlag = _is.a(lShowFlag, 3, false);
        // Built on the first readFrom and then shared by every instance. It holds one default
        // OptMsgAction.
        if(cache_vOptAction == null)
        {
            cache_vOptAction = new ArrayList();
            OptMsgAction action = new OptMsgAction();
            cache_vOptAction.add(action);
        }
        vOptAction = (ArrayList)_is.a_5(cache_vOptAction, 4, false);
        // Same lazy pattern for the byte array, which holds a single zero byte.
        if(cache_vDiffInfo == null)
        {
            cache_vDiffInfo = new byte[] {
                0
            };
        }
        vDiffInfo = (byte[])(byte[])_is.a(cache_vDiffInfo, 5, false);
        iInfoId = _is.a(iInfoId, 6, false);
        lSpecFlag = _is.a(lSpecFlag, 7, false);
        iGroupId = _is.a(iGroupId, 8, false);
        iMatchStatus = _is.a(iMatchStatus, 9, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        c _ds = new c(_os, _level);
        _ds.a(sTitle, "sTitle");
        _ds.a(sIconUrl, "sIconUrl");
        _ds.a(sContent, "sContent");
        _ds.a(lShowFlag, "lShowFlag");
        _ds.a(vOptAction, "vOptAction");
        _ds.a(vDiffInfo, "vDiffInfo");
        _ds.a(iInfoId, "iInfoId");
        _ds.a(lSpecFlag, "lSpecFlag");
        _ds.a(iGroupId, "iGroupId");
        _ds.a(iMatchStatus, "iMatchStatus");
    }

    /**
     * Every field passes true except the last, which passes false. A field added at the end must
     * take over the false.
     */
    public final void displaySimple(StringBuilder _os, int _level)
    {
        c _ds = new c(_os, _level);
        _ds.a(sTitle, true);
        _ds.a(sIconUrl, true);
        _ds.a(sContent, true);
        _ds.a(lShowFlag, true);
        _ds.a(vOptAction, true);
        _ds.a(vDiffInfo, true);
        _ds.a(iInfoId, true);
        _ds.a(lSpecFlag, true);
        _ds.a(iGroupId, true);
        _ds.a(iMatchStatus, false);
    }

	public final String fullClassName() {
		return "TRom.OptMsgCommInfo";
	}
}
