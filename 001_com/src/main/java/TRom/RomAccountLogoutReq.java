/*
 * Carries a logout request for one ID along with the caller's base request info, and converts it
 * to and from JCE tagged binary form. writeTo and readFrom share a wire contract: base info under
 * tag 0 and the ID under tag 1. Both tags are optional on read.
 */
package TRom;

// ------------------------------------------------------------------------
// Name        : RomAccountLogoutReq.java
// Description :  账号ID注销 请求包
// ------------------------------------------------------------------------

public final class RomAccountLogoutReq extends com.qq.taf.jce.JceStruct
        implements Cloneable {

    public String className() {
        return "TRom.RomAccountLogoutReq";
    }

    public String fullClassName() {
        return "TRom.RomAccountLogoutReq";
    }

    public RomBaseInfo getStRomBaseInfo() {
        return stRomBaseInfo;
    }

    public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
        this.stRomBaseInfo = stRomBaseInfo;
    }

    public long getIRomId() {
        return iRomId;
    }

    public void setIRomId(long iRomId) {
        this.iRomId = iRomId;
    }

    public RomAccountLogoutReq() {

    }

    public RomAccountLogoutReq(RomBaseInfo stRomBaseInfo, long iRomId) {
        this.setStRomBaseInfo(stRomBaseInfo);
        this.setIRomId(iRomId);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        RomAccountLogoutReq t = (RomAccountLogoutReq) o;
        return (
                com.qq.taf.jce.JceUtil.equals(stRomBaseInfo, t.stRomBaseInfo) &&
                        com.qq.taf.jce.JceUtil.equals(iRomId, t.iRomId)
        );
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone makes a shallow copy, so the copy and the original share one RomBaseInfo
     * object, and a change made through either is seen by both.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        // When the base info is null, tag 0 is left out of the stream instead of being written, so
        // a reader finds it absent.
        if (null != this.stRomBaseInfo) {
            _os.write(stRomBaseInfo, 0);
        }
        // The ID is a primitive, so it is always written, even when it is 0.
        _os.write(iRomId, 1);
    }

    /**
     * This object is shared by every instance as the type template passed to the reader. It is
     * created lazily on the first readFrom, and only its type matters, not its contents.
     */
    static RomBaseInfo cache_stRomBaseInfo;

    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if (null == cache_stRomBaseInfo) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        this.setStRomBaseInfo((RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false));
        // Passing the current iRomId means a stream without tag 1 leaves the field as it was,
        // which is 0 on a fresh object.
        this.setIRomId(_is.read(iRomId, 1, false));
    }

    public void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(stRomBaseInfo, "stRomBaseInfo");
        _ds.display(iRomId, "iRomId");
    }

    /**
     * 登陆基本信息
     **/
    public RomBaseInfo stRomBaseInfo = null;
    /**
     * 账号ID注销使用的ID
     **/
    public long iRomId = 0;
}
