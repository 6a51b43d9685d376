/*
 * Request struct with a RomBaseInfo, a service id, a start value, a limit, the MD5 string the
 * client holds and opaque client bytes, under JCE tags 0 to 5. writeTo and readFrom handle the
 * tags in the same ascending order. readFrom relies on static templates to decode tag 0 as a
 * RomBaseInfo struct and tag 5 as a byte array.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class OptMsgCommReq extends JceStruct implements Cloneable
{

	
	public final String className()
	{
		return "TRom.OptMsgCommReq";
	}
    public OptMsgCommReq()
    {
    }

    //Rom信息
    public RomBaseInfo stTRomInfo = null;

    //业务ID
    public int iServiceId = 0;

    //开始位置
    public int iStart = 0;

    //展示数目
    public int iLimit = 0;

    //客户端MD5
    public String sLastMD5 = "";

    //客户端信息
    public byte[] vDiffParam = null;

    /**
     * Keeps the given RomBaseInfo and byte array by reference; a null for either, or for sLastMD5,
     * makes writeTo skip that tag.
     */
    public OptMsgCommReq(RomBaseInfo stTRomInfo, int iServiceId, int iStart, int iLimit, String sLastMD5, byte[] vDiffParam)
    {
        this.stTRomInfo = stTRomInfo;
        this.iServiceId = iServiceId;
        this.iStart = iStart;
        this.iLimit = iLimit;
        this.sLastMD5 = sLastMD5;
        this.vDiffParam = vDiffParam;
    }

    public final RomBaseInfo getStTRomInfo()
    {
        return stTRomInfo;
    }

    public final void setStTRomInfo(RomBaseInfo stTRomInfo)
    {
        this.stTRomInfo = stTRomInfo;
    }

    public final int getIServiceId()
    {
        return iServiceId;
    }

    public final void setIServiceId(int iServiceId)
    {
        this.iServiceId = iServiceId;
    }

    public final int getIStart()
    {
        return iStart;
    }

    public final void setIStart(int iStart)
    {
        this.iStart = iStart;
    }

    public final int getILimit()
    {
        return iLimit;
    }

    public final void setILimit(int iLimit)
    {
        this.iLimit = iLimit;
    }

    public final String getSLastMD5()
    {
        return sLastMD5;
    }

    public final void setSLastMD5(String sLastMD5)
    {
        this.sLastMD5 = sLastMD5;
    }

    public final byte[] getVDiffParam()
    {
        return vDiffParam;
    }

    public final void setVDiffParam(byte[] vDiffParam)
    {
        this.vDiffParam = vDiffParam;
    }

    public final  boolean equals(Object o)
    {
        // Null gives false; otherwise all six fields, the nested RomBaseInfo included, must match
        // through JceUtil.equals.
        if(o == null)
        return false;
        OptMsgCommReq other = (OptMsgCommReq)o;
        return JceUtil.equals(stTRomInfo, other.stTRomInfo) && JceUtil.equals(iServiceId, other.iServiceId) && JceUtil.equals(iStart, other.iStart) && JceUtil.equals(iLimit, other.iLimit) && JceUtil.equals(sLastMD5, other.sLastMD5) && JceUtil.equals(vDiffParam, other.vDiffParam);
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
     * iServiceId, iStart and iLimit are always written, zero included; the struct, the MD5 string
     * and the byte array go out only when not null.
     */
    public final void writeTo(JceOutputStream _os)
    {
        if(stTRomInfo != null)
        {
            _os.write(stTRomInfo, 0);
        }
        _os.write(iServiceId, 1);
        _os.write(iStart, 2);
        _os.write(iLimit, 3);
        if(sLastMD5 != null)
        {
            _os.write(sLastMD5, 4);
        }
        if(vDiffParam != null)
        {
            _os.write(vDiffParam, 5);
        }
    }

    /**
     * Static templates shared by all instances; the RomBaseInfo instance lets the reader decode
     * tag 0 into that struct type.
     */
    static RomBaseInfo cache_stTRomInfo;
    static byte cache_vDiffParam[];
    public final void readFrom(JceInputStream _is)
    {
        // Built lazily so the template exists before tag 0 is read for the first time.
        if(cache_stTRomInfo == null)
        {
            cache_stTRomInfo = new RomBaseInfo();
        }
        stTRomInfo = (RomBaseInfo)_is.read(cache_stTRomInfo, 0, false);
        // The current values serve as defaults, so absent tags 1 to 3 leave those ints as they
        // were.
        iServiceId = _is.read(iServiceId, 1, false);
        iStart = _is.read(iStart, 2, false);
        iLimit = _is.read(iLimit, 3, false);
        // Read as a string under tag 4 with required false, like every other tag in this method.
        sLastMD5 = _is.readString(4, false);
        if(cache_vDiffParam == null)
        {
            // A one-element array used only for its byte[] type when reading tag 5.
            cache_vDiffParam = new byte[] {
                0
            };
        }
        vDiffParam = _is.read(cache_vDiffParam, 5, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(stTRomInfo, "stTRomInfo");
        _ds.display(iServiceId, "iServiceId");
        _ds.display(iStart, "iStart");
        _ds.display(iLimit, "iLimit");
        _ds.display(sLastMD5, "sLastMD5");
        _ds.display(vDiffParam, "vDiffParam");
    }

    /**
     * Values only, each followed by a separator except vDiffParam at the end.
     */
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(stTRomInfo, true);
        _ds.displaySimple(iServiceId, true);
        _ds.displaySimple(iStart, true);
        _ds.displaySimple(iLimit, true);
        _ds.displaySimple(sLastMD5, true);
        _ds.displaySimple(vDiffParam, false);
    }

	public final String fullClassName() {
		return "TRom.OptMsgCommReq";
	}
}
