/*
 * Holds the fields of a request for hot web entries and converts them to and from the Jce tagged
 * binary form, with user info at tag 0 and three ints at tags 1 to 3. writeTo and readFrom must
 * agree on these tags, as must the peer. A static user-info instance, shared across all objects
 * and created on the first readFrom, tells the stream which struct to build for tag 0.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetHotWebInfoReq extends JceStruct implements Cloneable
{
    static UserCommInfo cache_stUserCommInfo;

    public final String className()
    {
        return "TIRI.GetHotWebInfoReq";
    }

    public final String fullClassName()
    {
        return "TIRI.GetHotWebInfoReq";
    }

    /**
     * Uses the same defaults as the field initializers: iReqCount starts at 5, the other ints at
     * 0, and there is no user info.
     */
    public GetHotWebInfoReq()
    {
        this.stUserCommInfo = null;
        this.iVersion = 0;
        this.iReqCount = 5;
        this.iType = 0;
    }

    /**
     * Stores the values unchecked; a null stUserCommInfo only removes tag 0 from the encoded form.
     */
    public GetHotWebInfoReq(UserCommInfo stUserCommInfo, int iVersion, int iReqCount, int iType)
    {
        this.stUserCommInfo = stUserCommInfo;
        this.iVersion = iVersion;
        this.iReqCount = iReqCount;
        this.iType = iType;
    }

    public final UserCommInfo getStUserCommInfo()
    {
        return this.stUserCommInfo;
    }

    public final void setStUserCommInfo(UserCommInfo stUserCommInfo)
    {
        this.stUserCommInfo = stUserCommInfo;
    }

    public final int getIVersion()
    {
        return this.iVersion;
    }

    public final void setIVersion(int iVersion)
    {
        this.iVersion = iVersion;
    }

    public final int getIReqCount()
    {
        return this.iReqCount;
    }

    public final void setIReqCount(int iReqCount)
    {
        this.iReqCount = iReqCount;
    }

    public final int getIType()
    {
        return this.iType;
    }

    public final void setIType(int iType)
    {
        this.iType = iType;
    }

    /**
     * Compares user info and the three ints with JceUtil.equals, stopping at the first difference.
     */
    public final boolean equals(Object object)
    {
        if (object == null)
            return false;
        GetHotWebInfoReq that = (GetHotWebInfoReq)object;
        return (JceUtil.equals(this.stUserCommInfo, that.stUserCommInfo)) && (JceUtil.equals(this.iVersion, that.iVersion)) && (JceUtil.equals(this.iReqCount, that.iReqCount)) && (JceUtil.equals(this.iType, that.iType));
    }

    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Cloneable is implemented, so super.clone() should succeed; the catch would leave the result
     * null.
     */
    public final Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert (false);
        }
        return o;
    }

    /**
     * Only the user info is optional on write. A default object encodes as 0 at tag 1, 5 at tag 2
     * and 0 at tag 3, with no tag 0.
     */
    public final void writeTo(JceOutputStream _os)
    {
        if (null != this.stUserCommInfo)
            _os.write(this.stUserCommInfo, 0);
        _os.write(this.iVersion, 1);
        _os.write(this.iReqCount, 2);
        _os.write(this.iType, 3);
    }

    /**
     * All reads are optional, and each int passes its current value as the fallback, so a missing
     * tag 2 keeps iReqCount at 5 on a fresh object.
     */
    public final void readFrom(JceInputStream _is)
    {
        // The cached instance serves as the expected struct type for tag 0 and is created only
        // once for all instances.
        if (cache_stUserCommInfo == null)
            cache_stUserCommInfo = new UserCommInfo();
        this.stUserCommInfo = ((UserCommInfo)_is.read(cache_stUserCommInfo, 0, false));
        this.iVersion = _is.read(this.iVersion, 1, false);
        this.iReqCount = _is.read(this.iReqCount, 2, false);
        this.iType = _is.read(this.iType, 3, false);
    }

    public final void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stUserCommInfo, "stUserCommInfo");
        _ds.display(this.iVersion, "iVersion");
        _ds.display(this.iReqCount, "iReqCount");
        _ds.display(this.iType, "iType");
    }

    /**
     * The final field gets false, and every earlier one gets true.
     */
    public final void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stUserCommInfo, true);
        _ds.displaySimple(this.iVersion, true);
        _ds.displaySimple(this.iReqCount, true);
        _ds.displaySimple(this.iType, false);
    }

    public UserCommInfo stUserCommInfo = null;
    public int iVersion = 0;
    public int iReqCount = 5;
    public int iType = 0;
}
