package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Upgrade-check request with five fields numbered 0 to 4. writeTo and readFrom must keep the same
 * number per field.
 */
public final class CheckUpgradeReq extends h implements Cloneable {

    /**
     * The cache_ fields are static and shared by all instances. readFrom passes them for the
     * object and byte-array fields.
     */
    static RomBaseInfo cache_stUserInfo = new RomBaseInfo();
    static int cache_iType = 0;
    static byte[] cache_vParam;
    public RomBaseInfo stUserInfo = null;
    public int iType = 0;
    public byte[] vParam = null;
    /**
     * The strings start empty rather than null, so they are written unless a caller sets them to
     * null.
     */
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
        CheckUpgradeReq t = (CheckUpgradeReq) p_obj;
        // Compares all five fields. An argument of another type throws ClassCastException at the
        // cast above.
        return (i.a(stUserInfo, t.stUserInfo)
                && i.a(iType, t.iType) && i.a(vParam, t.vParam)
                && i.a((Object) sPushCmd, (Object) t.sPushCmd)
                && i.a((Object) sMD5, (Object) t.sMD5));
    }

    @Override
    public final int hashCode() {
        // Always logs a stack trace and returns 0.
        try {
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
            // On CloneNotSupportedException, null is returned when assertions are off.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public final void writeTo(g _os) {
        if (null != stUserInfo) {
            _os.a(stUserInfo, 0);
        }
        // iType is always written, even when 0. The other four fields are written only when
        // non-null.
        _os.a(iType, 1);
        if (null != vParam) {
            _os.a(vParam, 2);
        }
        if (null != sPushCmd) {
            _os.a(sPushCmd, 3);
        }
        if (null != sMD5) {
            _os.a(sMD5, 4);
        }
    }

    @Override
    public final void readFrom(e _is) {
        stUserInfo = (RomBaseInfo) _is.a(cache_stUserInfo, 0, false);
        iType = _is.a(iType, 1, false);
        vParam = (byte[]) _is.a(cache_vParam, 2, false);
        // Strings are read with just their number and false, with no cache or current value
        // passed.
        sPushCmd = _is.a(3, false);
        sMD5 = _is.a(4, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(stUserInfo, "stUserInfo");
        _ds.a(iType, "iType");
        _ds.a(vParam, "vParam");
        _ds.a(sPushCmd, "sPushCmd");
        _ds.a(sMD5, "sMD5");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(stUserInfo, true);
        _ds.a(iType, true);
        _ds.a(vParam, true);
        _ds.a(sPushCmd, true);
        _ds.a(sMD5, false);
    }

    static {
        // Shared one-element prototype holding a single zero byte.
        cache_vParam = new byte[1];
        ((byte[]) cache_vParam)[0] = 0;
    }
}
