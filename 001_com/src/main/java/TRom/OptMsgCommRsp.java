/*
 * Reply struct holding a return code, a service id, an OptMsgCommList, a data MD5 string and
 * opaque server bytes under JCE tags 0 to 4. Encoding always writes the two ints and skips null
 * references. Decoding walks the tags in the same order and uses a static empty OptMsgCommList as
 * the type template for tag 2, so the nested count and entries are decoded into a new
 * OptMsgCommList.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class OptMsgCommRsp extends JceStruct implements Cloneable
{

	public final String className()
	{
		return "TRom.OptMsgCommRsp";
	}
    public OptMsgCommRsp()
    {
    }

    //返回码
    public int iRet = 0;

    //业务ID
    public int iServiceId = 0;

    //公告列表
    public OptMsgCommList stOptMsgList = null;

    //列表MD5
    public String sDataMD5 = "";

    //服务端增量下发信息
    public byte[] vDiffRsp = null;

    /**
     * The list and byte array are kept by reference, not copied.
     */
    public OptMsgCommRsp(int iRet, int iServiceId, OptMsgCommList stOptMsgList, String sDataMD5, byte[] vDiffRsp)
    {
        this.iRet = iRet;
        this.iServiceId = iServiceId;
        this.stOptMsgList = stOptMsgList;
        this.sDataMD5 = sDataMD5;
        this.vDiffRsp = vDiffRsp;
    }

    public final int getIRet()
    {
        return iRet;
    }

    public final void setIRet(int iRet)
    {
        this.iRet = iRet;
    }

    public final int getIServiceId()
    {
        return iServiceId;
    }

    public final void setIServiceId(int iServiceId)
    {
        this.iServiceId = iServiceId;
    }

    public final OptMsgCommList getStOptMsgList()
    {
        return stOptMsgList;
    }

    public final void setStOptMsgList(OptMsgCommList stOptMsgList)
    {
        this.stOptMsgList = stOptMsgList;
    }

    public final String getSDataMD5()
    {
        return sDataMD5;
    }

    public final void setSDataMD5(String sDataMD5)
    {
        this.sDataMD5 = sDataMD5;
    }

    public final byte[] getVDiffRsp()
    {
        return vDiffRsp;
    }

    public final void setVDiffRsp(byte[] vDiffRsp)
    {
        this.vDiffRsp = vDiffRsp;
    }

    /**
     * Null gives false; otherwise iRet, iServiceId, the nested list, the MD5 string and the bytes
     * must all match.
     */
    public final  boolean equals(Object o)
    {
        if(o == null)
        return false;
        OptMsgCommRsp other = (OptMsgCommRsp)o;
        return JceUtil.equals(iRet, other.iRet) && JceUtil.equals(iServiceId, other.iServiceId) && JceUtil.equals(stOptMsgList, other.stOptMsgList) && JceUtil.equals(sDataMD5, other.sDataMD5) && JceUtil.equals(vDiffRsp, other.vDiffRsp);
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
     * iRet and iServiceId always go out; tags 2 to 4 are dropped whenever their references are
     * null.
     */
    public final void writeTo(JceOutputStream _os)
    {
        _os.write(iRet, 0);
        _os.write(iServiceId, 1);
        if(stOptMsgList != null)
        {
            _os.write(stOptMsgList, 2);
        }
        if(sDataMD5 != null)
        {
            _os.write(sDataMD5, 3);
        }
        if(vDiffRsp != null)
        {
            _os.write(vDiffRsp, 4);
        }
    }

    /**
     * Shared templates created on the first read; they fix the types decoded for tags 2 and 4.
     */
    static OptMsgCommList cache_stOptMsgList;
    static byte cache_vDiffRsp[];
    public final void readFrom(JceInputStream _is)
    {
        // Passing the current value as the default keeps it when tag 0 or tag 1 is absent.
        iRet = _is.read(iRet, 0, false);
        iServiceId = _is.read(iServiceId, 1, false);
        if(cache_stOptMsgList == null)
        {
            // An empty OptMsgCommList is enough as a template here, because that struct's own
            // readFrom sets up the element template for its list.
            cache_stOptMsgList = new OptMsgCommList();
        }
        stOptMsgList = (OptMsgCommList)_is.read(cache_stOptMsgList, 2, false);
        sDataMD5 = _is.readString(3, false);
        if(cache_vDiffRsp == null)
        {
            cache_vDiffRsp = new byte[] {
                0
            };
        }
        // Decoded with the byte[] overload, selected by the one-byte template created just above.
        vDiffRsp = _is.read(cache_vDiffRsp, 4, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRet, "iRet");
        _ds.display(iServiceId, "iServiceId");
        _ds.display(stOptMsgList, "stOptMsgList");
        _ds.display(sDataMD5, "sDataMD5");
        _ds.display(vDiffRsp, "vDiffRsp");
    }

    /**
     * Values only, separated, with no separator after vDiffRsp.
     */
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(iRet, true);
        _ds.displaySimple(iServiceId, true);
        _ds.displaySimple(stOptMsgList, true);
        _ds.displaySimple(sDataMD5, true);
        _ds.displaySimple(vDiffRsp, false);
    }

	public final String fullClassName() {
		return "TRom.OptMsgCommRsp";
	}
}
