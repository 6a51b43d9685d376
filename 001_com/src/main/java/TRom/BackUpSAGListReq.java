/*
 * Holds a request made of a nested UserInfo and a data-type number, and encodes them under JCE
 * tags 0 and 1. readFrom decodes tag 0 using the shared cache_stUserInfo instance as its type
 * template, then casts the result back to UserInfo, and reads tag 1 as an int.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BackUpSAGListReq extends JceStruct implements Cloneable {

    static UserInfo cache_stUserInfo = new UserInfo();
    static int cache_eDataType = 0;
    public UserInfo stUserInfo = null;
    public int eDataType = 0;

    public final String className() {
        return "TRom.BackUpSAGListReq";
    }

    public final String fullClassName() {
        return "TRom.BackUpSAGListReq";
    }

    public BackUpSAGListReq() {
    }

    public BackUpSAGListReq(UserInfo stUserInfo, int eDataType) {
        this.stUserInfo = stUserInfo;
        this.eDataType = eDataType;
    }

    public final UserInfo getStUserInfo() {
        return stUserInfo;
    }

    public final void setStUserInfo(UserInfo stUserInfo) {
        this.stUserInfo = stUserInfo;
    }

    public final int getEDataType() {
        return eDataType;
    }

    public final void setEDataType(int eDataType) {
        this.eDataType = eDataType;
    }

    @Override
    public final boolean equals(Object p_obj) {
        if (null == p_obj) {
            return false;
        }
        // The cast is unchecked, so a non-null argument of another class throws ClassCastException
        // instead of returning false.
        BackUpSAGListReq t = (BackUpSAGListReq) p_obj;
        return (JceUtil.equals(stUserInfo, t.stUserInfo) && JceUtil.equals(eDataType, t.eDataType));
    }

    @Override
    public final int hashCode() {
        // Every call prints a stack trace and returns 0, so all instances share one hash value.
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
            // The copy is shallow, so the clone and the original share the same stUserInfo object.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        // When stUserInfo is null, tag 0 is omitted and only eDataType is written under tag 1.
        if (null != stUserInfo) {
            _os.write(stUserInfo, 0);
        }
        _os.write(eDataType, 1);
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        // read returns the generic struct type, so the cast restores UserInfo.
        stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 0, false);
        eDataType = _is.read(eDataType, 1, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(stUserInfo, "stUserInfo");
        _ds.display(eDataType, "eDataType");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is false only for eDataType, the last field shown.
        _ds.displaySimple(stUserInfo, true);
        _ds.displaySimple(eDataType, false);
    }
}
