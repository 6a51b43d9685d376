/*
 * Holds one notice entry (title, icon string, content, two long flags, an action list, opaque
 * bytes, an id, a group id and a match status) and moves it to and from the JCE tagged binary
 * format under tags 0 to 9. writeTo emits the fields in ascending tag order, and readFrom reads
 * them back in that same order. readFrom relies on static template objects to learn what the list
 * and the byte array hold. OptMsgCommList carries these entries in its list, and display and
 * displaySimple print the same ten fields for logs.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Extends JceStruct so the JCE streams can write it and read it back, on its own or nested inside
 * another struct such as OptMsgCommList.
 */
public final class OptMsgCommInfo extends JceStruct implements Cloneable
{
    public OptMsgCommInfo()
    {
    }


  
	/**
	 * Returns the same string as fullClassName at the end of the class.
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

	/**
	 * Opaque bytes sent under tag 5; when null, writeTo leaves that tag out entirely.
	 */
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
     * Stores each argument by reference without copying the list or array, so later changes to
     * them show through this object; nulls are accepted and only mean the matching tags are
     * skipped on write.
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

    public final  boolean equals(Object o)
    {
        // Null gives false; otherwise all ten fields are compared through JceUtil.equals, so two
        // entries match only when every field matches.
        if(o == null)
        return false;
        OptMsgCommInfo other = (OptMsgCommInfo)o;
        return JceUtil.equals(sTitle, other.sTitle) && JceUtil.equals(sIconUrl, other.sIconUrl) && JceUtil.equals(sContent, other.sContent) && JceUtil.equals(lShowFlag, other.lShowFlag) && JceUtil.equals(vOptAction, other.vOptAction) && JceUtil.equals(vDiffInfo, other.vDiffInfo) && JceUtil.equals(iInfoId, other.iInfoId) && JceUtil.equals(lSpecFlag, other.lSpecFlag) && JceUtil.equals(iGroupId, other.iGroupId) && JceUtil.equals(iMatchStatus, other.iMatchStatus);
    }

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

    public final Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // Reached only if cloning is refused; with assertions disabled the method then returns
            // null instead of failing.
            assert false;
        }
        return o;
    }

    /**
     * Null references (the three strings, the list and the byte array) are skipped, so their tags
     * are missing from the output; the five number fields are always written, zero included. The
     * tag numbers here must agree with those read in readFrom.
     */
    public final void writeTo(JceOutputStream _os)
    {
        if(sTitle != null)
        {
            _os.write(sTitle, 0);
        }
        if(sIconUrl != null)
        {
            _os.write(sIconUrl, 1);
        }
        if(sContent != null)
        {
            _os.write(sContent, 2);
        }
        _os.write(lShowFlag, 3);
        if(vOptAction != null)
        {
            _os.write(vOptAction, 4);
        }
        if(vDiffInfo != null)
        {
            _os.write(vDiffInfo, 5);
        }
        _os.write(iInfoId, 6);
        _os.write(lSpecFlag, 7);
        _os.write(iGroupId, 8);
        _os.write(iMatchStatus, 9);
    }

    /**
     * Static templates shared by every instance and created on the first readFrom; they tell the
     * reader which types to decode for tags 4 and 5.
     */
    static ArrayList cache_vOptAction;
    static byte cache_vDiffInfo[];
    public final void readFrom(JceInputStream _is)
    {
        // Every tag is read with required set to false, so a message lacking a tag does not raise
        // an error.
        sTitle = _is.readString(0, false);
        sIconUrl = _is.readString(1, false);
        sContent = _is.readString(2, false);
        // The current value is passed as the default, so if tag 3 is absent lShowFlag keeps what
        // it held before the call.
        lShowFlag = _is.read(lShowFlag, 3, false);
        // The one OptMsgAction placed in the template list gives the reader the element type, so
        // each list element under tag 4 is decoded as that struct.
        if(cache_vOptAction == null)
        {
            cache_vOptAction = new ArrayList();
            OptMsgAction action = new OptMsgAction();
            cache_vOptAction.add(action);
        }
        vOptAction = (ArrayList)_is.read(cache_vOptAction, 4, false);
        if(cache_vDiffInfo == null)
        {
            // A one-byte array used for its byte[] type when reading tag 5; its single zero is not
            // data.
            cache_vDiffInfo = new byte[] {
                0
            };
        }
        vDiffInfo = _is.read(cache_vDiffInfo, 5, false);
        iInfoId = _is.read(iInfoId, 6, false);
        lSpecFlag = _is.read(lSpecFlag, 7, false);
        iGroupId = _is.read(iGroupId, 8, false);
        iMatchStatus = _is.read(iMatchStatus, 9, false);
    }

    /**
     * Writes each field with its name at the given indent level, in the same tag order used for
     * encoding.
     */
    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sTitle, "sTitle");
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(sContent, "sContent");
        _ds.display(lShowFlag, "lShowFlag");
        _ds.display(vOptAction, "vOptAction");
        _ds.display(vDiffInfo, "vDiffInfo");
        _ds.display(iInfoId, "iInfoId");
        _ds.display(lSpecFlag, "lSpecFlag");
        _ds.display(iGroupId, "iGroupId");
        _ds.display(iMatchStatus, "iMatchStatus");
    }

    /**
     * Prints values only, with a separator after each one except iMatchStatus, the last.
     */
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sTitle, true);
        _ds.displaySimple(sIconUrl, true);
        _ds.displaySimple(sContent, true);
        _ds.displaySimple(lShowFlag, true);
        _ds.displaySimple(vOptAction, true);
        _ds.displaySimple(vDiffInfo, true);
        _ds.displaySimple(iInfoId, true);
        _ds.displaySimple(lSpecFlag, true);
        _ds.displaySimple(iGroupId, true);
        _ds.displaySimple(iMatchStatus, false);
    }

	public final String fullClassName() {
		return "TRom.OptMsgCommInfo";
	}
}
