package TIRI;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/*
* struct UserCommInfo
* {
*  0 optional byte[] vGuid;
*  1 optional string sQua = "";
*  2 optional UserLBSInfo stLBS;
*/
public final class UserCommInfo extends h implements Cloneable {

    /**
     * Three optional fields. vGuid and stLBS default to null, and sQua to "".
     */
    public byte[] vGuid;

    public String sQua;

    public UserLBSInfo stLBS;

    /**
     * A one-byte array holding 0, built once at class load and passed when reading tag 0.
     */
    static byte[] cache_vGuid;

    /**
     * One shared default UserLBSInfo, passed when reading tag 2.
     */
    static UserLBSInfo cache_stLBS;

    public final String className() {
        return "TIRI.UserCommInfo";
    }

    public final String fullClassName() {
        return "TIRI.UserCommInfo";
    }

    public UserCommInfo() {
        vGuid = null;
        sQua = "";
        stLBS = null;
    }

    public UserCommInfo(byte[] vGuid, String sQua, UserLBSInfo stLBS) {
        // The array and the UserLBSInfo are stored by reference, so later changes to the caller's
        // array show in vGuid.
        this.vGuid = vGuid;
        this.sQua = sQua;
        this.stLBS = stLBS;
    }

    public final byte[] getVGuid() {
        return vGuid;
    }

    public final void setVGuid(byte[] vGuid) {
        this.vGuid = vGuid;
    }

    public final String getSQua() {
        return sQua;
    }

    public final void setSQua(String sQua) {
        this.sQua = sQua;
    }

    public final UserLBSInfo getStLBS() {
        return stLBS;
    }

    public final void setStLBS(UserLBSInfo stLBS) {
        this.stLBS = stLBS;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        UserCommInfo o = (UserCommInfo) other;
        return i.a(vGuid, o.vGuid) && i.a(sQua, o.sQua) && i.a(stLBS, o.stLBS);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * All three fields are skipped when null. A default-constructed object passes only sQua, as
     * "".
     */
    public final void writeTo(g _os) {
        if (null != vGuid) {
            _os.a(vGuid, 0);
        }
        if (null != sQua) {
            _os.a(sQua, 1);
        }
        if (null != stLBS) {
            _os.a(stLBS, 2);
        }
    }

    public final void readFrom(e _is) {
        // The results are cast to byte[] and UserLBSInfo to match the field types.
        vGuid = (byte[]) _is.a(cache_vGuid, 0, false);
        sQua = _is.a(1, false);
        stLBS = (UserLBSInfo) _is.a(cache_stLBS, 2, false);
    }

    public final void display(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(vGuid, "vGuid");
        _ds.a(sQua, "sQua");
        _ds.a(stLBS, "stLBS");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(vGuid, true);
        _ds.a(sQua, true);
        _ds.a(stLBS, false);
    }

    static {
        cache_vGuid = new byte[1];
        byte firstByte = 0;
        cache_vGuid[0] = firstByte;

        cache_stLBS = new UserLBSInfo();
    }
}
