/*
 * Wraps a count and a list of OptMsgCommInfo entries for JCE transport, with the count under tag 0
 * and the list under tag 1. readFrom decodes the list through a static template holding one
 * OptMsgCommInfo, and OptMsgCommRsp nests this struct under its tag 2.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class OptMsgCommList extends JceStruct implements Cloneable
{

	
	public final String className()
	{
		return "TRom.OptMsgCommList";
	}
    public OptMsgCommList()
    {
    }

    //公告总数
    public int iTotal = 0;

    //公告信息列表
    public ArrayList vOptMsgInfo = null;

    /**
     * iTotal is stored as given and is never checked against the list's size.
     */
    public OptMsgCommList(int iTotal, ArrayList vOptMsgInfo)
    {
        this.iTotal = iTotal;
        this.vOptMsgInfo = vOptMsgInfo;
    }

    public final int getITotal()
    {
        return iTotal;
    }

    public final void setITotal(int iTotal)
    {
        this.iTotal = iTotal;
    }

    public final ArrayList getVOptMsgInfo()
    {
        return vOptMsgInfo;
    }

    public final void setVOptMsgInfo(ArrayList vOptMsgInfo)
    {
        this.vOptMsgInfo = vOptMsgInfo;
    }

    /**
     * Null gives false; otherwise the counts must be equal and JceUtil.equals must find the two
     * lists equal.
     */
    public final  boolean equals(Object o)
    {
        if(o == null)
        return false;
        OptMsgCommList other = (OptMsgCommList)o;
        return JceUtil.equals(iTotal, other.iTotal) && JceUtil.equals(vOptMsgInfo, other.vOptMsgInfo);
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
            assert false;
        }
        return o;
    }

    /**
     * The count is always written, zero included; the list tag is left out when the list is null.
     */
    public final void writeTo(JceOutputStream _os)
    {
        _os.write(iTotal, 0);
        if(vOptMsgInfo != null)
        {
            _os.write(vOptMsgInfo, 1);
        }
    }

    /**
     * Shared template created on the first readFrom; its single OptMsgCommInfo sets the type each
     * list element under tag 1 is decoded into.
     */
    static ArrayList cache_vOptMsgInfo;
    public final void readFrom(JceInputStream _is)
    {
        // A missing count tag keeps the current iTotal, because it is passed in as the default.
        iTotal = _is.read(iTotal, 0, false);
        if(cache_vOptMsgInfo == null)
        {
            cache_vOptMsgInfo = new ArrayList();
            OptMsgCommInfo info = new OptMsgCommInfo();
            cache_vOptMsgInfo.add(info);
        }
        vOptMsgInfo = (ArrayList)_is.read(cache_vOptMsgInfo, 1, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iTotal, "iTotal");
        _ds.display(vOptMsgInfo, "vOptMsgInfo");
    }

    /**
     * Separator after the count only, since the list is the last value.
     */
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(iTotal, true);
        _ds.displaySimple(vOptMsgInfo, false);
    }

	public final String fullClassName() {
		return "TRom.OptMsgCommList";
	}
}
