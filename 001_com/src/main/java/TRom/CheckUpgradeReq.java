/*
 * Holds a request made of a nested RomBaseInfo, a type number iType, a byte array vParam, and the
 * sPushCmd and sMD5 strings, and encodes them under JCE tags 0 to 4. writeTo skips any null
 * reference field, and readFrom decodes each tag as optional. Decoding uses the shared static
 * instances cache_stUserInfo and cache_vParam as type templates for tags 0 and 2.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CheckUpgradeReq extends JceStruct implements Cloneable {

    /**
     * Serves readFrom as the template for tag 0; it is shared by all instances and readFrom never
     * assigns it.
     */
    static RomBaseInfo cache_stUserInfo = new RomBaseInfo();
    static int cache_iType = 0;
    static byte[] cache_vParam;
    public RomBaseInfo stUserInfo = null;
    public int iType = 0;
    public byte[] vParam = null;
    public String sPushCmd = "";
    public String sMD5 = "";

    public final String className() {
        return "TRom.CheckUpgradeReq";
    }

    public final String fullClassName() {
        return "TRom.CheckUpgradeReq";
    }

    public CheckUpgradeReq() {
    }

    public CheckUpgradeReq(RomBaseInfo stUserInfo, int iType,
                           byte[] vParam, String sPushCmd, String sMD5) {
        this.stUserInfo = stUserInfo;
        this.iType = iType;
        this.vParam = vParam;
        this.sPushCmd = sPushCmd;
        this.sMD5 = sMD5;
    }

    public final RomBaseInfo getStUserInfo() {
        return stUserInfo;
    }

    public final void setStUserInfo(RomBaseInfo stUserInfo) {
        this.stUserInfo = stUserInfo;
    }

    public final int getIType() {
        return iType;
    }

    public final void setIType(int iType) {
        this.iType = iType;
    }

    public final byte[] getVParam() {
        return vParam;
    }

    public final void setVParam(byte[] vParam) {
        this.vParam = vParam;
    }

    public final String getSPushCmd() {
        return sPushCmd;
    }

    public final void setSPushCmd(String sPushCmd) {
        this.sPushCmd = sPushCmd;
    }

    public final String getSMD5() {
        return sMD5;
    }

    public final void setSMD5(String sMD5) {
        this.sMD5 = sMD5;
    }

    @Override
    public final boolean equals(Object p_obj) {
        if (null == p_obj) {
            return false;
        }
        // The cast is unchecked, so a non-null argument of another class throws ClassCastException
        // instead of returning false.
        CheckUpgradeReq t = (CheckUpgradeReq) p_obj;
        return (JceUtil.equals(stUserInfo, t.stUserInfo)
                && JceUtil.equals(iType, t.iType) && JceUtil.equals(vParam, t.vParam)
                && JceUtil.equals(sPushCmd, t.sPushCmd)
                && JceUtil.equals(sMD5, t.sMD5));
    }

    @Override
    public final int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all instances share one hash
            // value.
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // The copy is shallow, so the clone shares stUserInfo and the vParam array with the
            // original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        // Of the five fields, only iType is written unconditionally; for example, with stUserInfo
        // null and the rest set, tags 1 to 4 are emitted.
        if (null != stUserInfo) {
            _os.write(stUserInfo, 0);
        }
        _os.write(iType, 1);
        if (null != vParam) {
            _os.write(vParam, 2);
        }
        // sPushCmd and sMD5 start as "", so they are written unless a caller sets them to null.
        if (null != sPushCmd) {
            _os.write(sPushCmd, 3);
        }
        if (null != sMD5) {
            _os.write(sMD5, 4);
        }
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        // read returns the generic struct type, so the cast restores RomBaseInfo.
        stUserInfo = (RomBaseInfo) _is.read(cache_stUserInfo, 0, false);
        iType = _is.read(iType, 1, false);
        // cache_vParam only marks tag 2 as a byte array for the decoder.
        vParam = _is.read(cache_vParam, 2, false);
        sPushCmd = _is.readString(3, false);
        sMD5 = _is.readString(4, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(stUserInfo, "stUserInfo");
        _ds.display(iType, "iType");
        _ds.display(vParam, "vParam");
        _ds.display(sPushCmd, "sPushCmd");
        _ds.display(sMD5, "sMD5");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for every field except sMD5, the last one shown.
        _ds.displaySimple(stUserInfo, true);
        _ds.displaySimple(iType, true);
        _ds.displaySimple(vParam, true);
        _ds.displaySimple(sPushCmd, true);
        _ds.displaySimple(sMD5, false);
    }

    static {
        // A one-element array is enough to mark the type of tag 2.
        cache_vParam = new byte[1];
        cache_vParam[0] = 0;
    }
}
