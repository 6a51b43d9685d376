/*
 * Returns the outcome of an account-service call: a user ID string, a numeric ID and a flag for
 * whether the user is newly registered, under JCE tags 0, 1 and 2. writeTo emits the string only
 * when it is non-null but always emits the number and the flag. readFrom treats all three as
 * optional.
 */
package TRom;

// ------------------------------------------------------------------------
// Name        : RomAccountRsp.java
// Description :  账号服务 回包
// ------------------------------------------------------------------------

public final class RomAccountRsp extends com.qq.taf.jce.JceStruct
        implements Cloneable {

    public String className() {
        return "TRom.RomAccountRsp";
    }

    public String fullClassName() {
        return "TRom.RomAccountRsp";
    }

    public String getSUserId() {
        return sUserId;
    }

    public void setSUserId(String sUserId) {
        this.sUserId = sUserId;
    }

    public long getIRomId() {
        return iRomId;
    }

    public void setIRomId(long iRomId) {
        this.iRomId = iRomId;
    }

    public boolean getBNewUser() {
        return bNewUser;
    }

    public void setBNewUser(boolean bNewUser) {
        this.bNewUser = bNewUser;
    }

    public RomAccountRsp() {

    }

    public RomAccountRsp(String sUserId, long iRomId, boolean bNewUser) {
        this.setSUserId(sUserId);
        this.setIRomId(iRomId);
        this.setBNewUser(bNewUser);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        RomAccountRsp t = (RomAccountRsp) o;
        return (
                com.qq.taf.jce.JceUtil.equals(sUserId, t.sUserId) &&
                        com.qq.taf.jce.JceUtil.equals(iRomId, t.iRomId) &&
                        com.qq.taf.jce.JceUtil.equals(bNewUser, t.bNewUser)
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
     * The shallow copy shares the user ID String, which is immutable, so the copy still behaves
     * independently.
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
        // A null user ID leaves tag 0 out of the stream, so setting it to null is how a sender
        // omits the field.
        if (null != this.sUserId) {
            _os.write(sUserId, 0);
        }
        _os.write(iRomId, 1);
        _os.write(bNewUser, 2);
    }

    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // Strings are read by tag alone, with no template value. The numeric and boolean reads
        // below pass their current value as the fallback for a missing tag.
        this.setSUserId(_is.readString(0, false));
        this.setIRomId(_is.read(iRomId, 1, false));
        // When tag 2 is absent the flag keeps its current value, false on a fresh object.
        this.setBNewUser(_is.read(bNewUser, 2, false));
    }

    public void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(sUserId, "sUserId");
        _ds.display(iRomId, "iRomId");
        _ds.display(bNewUser, "bNewUser");
    }

    /**
     * 登陆的userid
     **/
    public String sUserId = "";
    /**
     * 返回的ROMID
     **/
    public long iRomId = 0;
    /**
     * 是否新注册
     **/
    public boolean bNewUser = false;
}
