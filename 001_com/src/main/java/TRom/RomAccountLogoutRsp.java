/*
 * Holds the one result code of a logout call and maps it to JCE tag 0 in both directions. The code
 * is always written, even when it is 0, and a stream without tag 0 leaves the current value in
 * place.
 */
package TRom;

// ------------------------------------------------------------------------
// Name        : RomAccountLogoutRsp.java
// Description :  账号ID注销 回包
// ------------------------------------------------------------------------

public final class RomAccountLogoutRsp extends com.qq.taf.jce.JceStruct
        implements Cloneable {

    public String className() {
        return "TRom.RomAccountLogoutRsp";
    }

    public String fullClassName() {
        return "TRom.RomAccountLogoutRsp";
    }

    public int getIRet() {
        return iRet;
    }

    public void setIRet(int iRet) {
        this.iRet = iRet;
    }

    public RomAccountLogoutRsp() {

    }

    public RomAccountLogoutRsp(int iRet) {
        this.setIRet(iRet);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        RomAccountLogoutRsp t = (RomAccountLogoutRsp) o;
        return (
                com.qq.taf.jce.JceUtil.equals(iRet, t.iRet)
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
     * This is a shallow copy, but the only field is an int, so the copy is fully independent.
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
        // The tag number here must match readFrom and the peer; if they disagree, the receiver
        // silently keeps its default.
        _os.write(iRet, 0);
    }

    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // The current iRet is passed as the fallback used when tag 0 is absent.
        this.setIRet(_is.read(iRet, 0, false));
    }

    public void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(iRet, "iRet");
    }

    /**
     * 返回结果码
     **/
    public int iRet = 0;
}
