/*
 * Holds a request that carries a nested UserInfo, a byte payload vSAGData, the data-type and
 * action-type numbers, the long lTime, the sMd5 and sClassInfo strings and a byte array
 * vExpandInfo, and converts it to and from the JCE tagged format under tags 0 to 7. The
 * constructor, equals, writeTo, readFrom and both display methods all walk the fields in that same
 * tag order. readFrom decodes the struct and the two byte arrays against shared static templates,
 * and the static block builds both array templates. A new field needs a new tag number, added in
 * both writeTo and readFrom.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CommitSAGDataReq extends JceStruct implements Cloneable {

    /**
     * Serves readFrom as the template for tag 0; it is shared by all instances and readFrom never
     * assigns it.
     */
    static UserInfo cache_stUserInfo = new UserInfo();
    static byte[] cache_vSAGData;
    static int cache_eDataType = 0;
    static int cache_eActionType = 0;
    static byte[] cache_vExpandInfo;
    public UserInfo stUserInfo = null;
    public byte[] vSAGData = null;
    public int eDataType = 0;
    public int eActionType = 0;
    /**
     * A long, written under tag 4; readFrom passes it as the default so that the long overload of
     * read decodes it.
     */
    public long lTime = 0L;
    public String sMd5 = "";
    public String sClassInfo = "";
    public byte[] vExpandInfo = null;

    public final String className() {
        return "TRom.CommitSAGDataReq";
    }

    public final String fullClassName() {
        return "TRom.CommitSAGDataReq";
    }

    public CommitSAGDataReq() {
    }

    public CommitSAGDataReq(UserInfo stUserInfo, byte[] vSAGData,
                            int eDataType, int eActionType, long lTime, String sMd5, String sClassInfo,
                            byte[] vExpandInfo) {
        this.stUserInfo = stUserInfo;
        this.vSAGData = vSAGData;
        this.eDataType = eDataType;
        this.eActionType = eActionType;
        this.lTime = lTime;
        this.sMd5 = sMd5;
        this.sClassInfo = sClassInfo;
        this.vExpandInfo = vExpandInfo;
    }

    public final UserInfo getStUserInfo() {
        return stUserInfo;
    }

    public final void setStUserInfo(UserInfo stUserInfo) {
        this.stUserInfo = stUserInfo;
    }

    public final byte[] getVSAGData() {
        return vSAGData;
    }

    public final void setVSAGData(byte[] vSAGData) {
        this.vSAGData = vSAGData;
    }

    public final int getEDataType() {
        return eDataType;
    }

    public final void setEDataType(int eDataType) {
        this.eDataType = eDataType;
    }

    public final int getEActionType() {
        return eActionType;
    }

    public final void setEActionType(int eActionType) {
        this.eActionType = eActionType;
    }

    public final long getLTime() {
        return lTime;
    }

    public final void setLTime(long lTime) {
        this.lTime = lTime;
    }

    public final String getSMd5() {
        return sMd5;
    }

    public final void setSMd5(String sMd5) {
        this.sMd5 = sMd5;
    }

    public final String getSClassInfo() {
        return sClassInfo;
    }

    public final void setSClassInfo(String sClassInfo) {
        this.sClassInfo = sClassInfo;
    }

    public final byte[] getVExpandInfo() {
        return vExpandInfo;
    }

    public final void setVExpandInfo(byte[] vExpandInfo) {
        this.vExpandInfo = vExpandInfo;
    }

    @Override
    public final boolean equals(Object p_obj) {
        if (null == p_obj) {
            return false;
        }
        // The cast is unchecked, so a non-null argument of another class throws ClassCastException
        // instead of returning false.
        CommitSAGDataReq t = (CommitSAGDataReq) p_obj;
        return (JceUtil.equals(stUserInfo, t.stUserInfo)
                && JceUtil.equals(vSAGData, t.vSAGData)
                && JceUtil.equals(eDataType, t.eDataType)
                && JceUtil.equals(eActionType, t.eActionType)
                && JceUtil.equals(lTime, t.lTime) && JceUtil.equals(sMd5, t.sMd5)
                && JceUtil.equals(sClassInfo, t.sClassInfo)
                && JceUtil.equals(vExpandInfo, t.vExpandInfo));
    }

    @Override
    public final int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all instances share one hash
            // value, which still agrees with equals.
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
            // The copy is shallow, so the clone shares stUserInfo and both byte arrays with the
            // original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        // Null reference fields are skipped, leaving their tags absent; for example, with
        // stUserInfo, vSAGData and vExpandInfo null and both strings "", tags 2 to 6 are emitted.
        if (null != stUserInfo) {
            _os.write(stUserInfo, 0);
        }
        if (null != vSAGData) {
            _os.write(vSAGData, 1);
        }
        // The three numeric fields under tags 2 to 4 are always written, even when zero.
        _os.write(eDataType, 2);
        _os.write(eActionType, 3);
        _os.write(lTime, 4);
        if (null != sMd5) {
            _os.write(sMd5, 5);
        }
        if (null != sClassInfo) {
            _os.write(sClassInfo, 6);
        }
        if (null != vExpandInfo) {
            _os.write(vExpandInfo, 7);
        }
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        // read returns the generic struct type, so the cast restores UserInfo.
        stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 0, false);
        vSAGData = _is.read(cache_vSAGData, 1, false);
        // Passing the current value as the default keeps it when the optional tag is missing.
        eDataType = _is.read(eDataType, 2, false);
        eActionType = _is.read(eActionType, 3, false);
        // Because lTime is a long, the matching long read is used, and tag 4 keeps its earlier
        // value if absent.
        lTime = _is.read(lTime, 4, false);
        sMd5 = _is.readString(5, false);
        sClassInfo = _is.readString(6, false);
        // cache_vExpandInfo only marks tag 7 as a byte array for the decoder.
        vExpandInfo = _is.read(cache_vExpandInfo, 7, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(stUserInfo, "stUserInfo");
        _ds.display(vSAGData, "vSAGData");
        _ds.display(eDataType, "eDataType");
        _ds.display(eActionType, "eActionType");
        _ds.display(lTime, "lTime");
        _ds.display(sMd5, "sMd5");
        _ds.display(sClassInfo, "sClassInfo");
        _ds.display(vExpandInfo, "vExpandInfo");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for every field except vExpandInfo, the last one shown.
        _ds.displaySimple(stUserInfo, true);
        _ds.displaySimple(vSAGData, true);
        _ds.displaySimple(eDataType, true);
        _ds.displaySimple(eActionType, true);
        _ds.displaySimple(lTime, true);
        _ds.displaySimple(sMd5, true);
        _ds.displaySimple(sClassInfo, true);
        _ds.displaySimple(vExpandInfo, false);
    }

    static {
        // Both byte-array templates are built here as one-element arrays before any readFrom call,
        // since static initialization runs when the class loads.
        cache_vSAGData = new byte[1];
        cache_vSAGData[0] = 0;
        cache_eDataType = 0;
        cache_eActionType = 0;
        cache_vExpandInfo = new byte[1];
        cache_vExpandInfo[0] = 0;
    }
}
