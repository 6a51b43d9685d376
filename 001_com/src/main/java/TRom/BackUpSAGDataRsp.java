/*
 * Holds a reply made of a return code, a byte array vSAGData, a data-type number and the sMd5
 * string, and converts it to and from the JCE tagged binary format. writeTo emits the fields under
 * tags 0 to 3, and readFrom reads them back under the same tags, so the two methods must change
 * together. The static cache_ fields are shared by all instances and serve readFrom as type
 * templates.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BackUpSAGDataRsp extends JceStruct implements Cloneable {

    static int cache_eRetCode = 0;
    static byte[] cache_vSAGData;
    static int cache_eDataType = 0;
    public int eRetCode = 0;
    public byte[] vSAGData = null;
    public int eDataType = 0;
    public String sMd5 = "";

    public final String className() {
        return "TRom.BackUpSAGDataRsp";
    }

    public final String fullClassName() {
        return "TRom.BackUpSAGDataRsp";
    }

    public BackUpSAGDataRsp() {
    }

    public BackUpSAGDataRsp(int eRetCode, byte[] vSAGData,
                            int eDataType, String sMd5) {
        this.eRetCode = eRetCode;
        this.vSAGData = vSAGData;
        this.eDataType = eDataType;
        this.sMd5 = sMd5;
    }

    public final int getERetCode() {
        return eRetCode;
    }

    public final void setERetCode(int eRetCode) {
        this.eRetCode = eRetCode;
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

    public final String getSMd5() {
        return sMd5;
    }

    public final void setSMd5(String sMd5) {
        this.sMd5 = sMd5;
    }

    @Override
    public final boolean equals(Object p_obj) {
        if (null == p_obj) {
            return false;
        }
        // The cast is unchecked, so a non-null argument of another class throws ClassCastException
        // instead of returning false.
        BackUpSAGDataRsp t = (BackUpSAGDataRsp) p_obj;
        return (JceUtil.equals(eRetCode, t.eRetCode) && JceUtil.equals(vSAGData, t.vSAGData)
                && JceUtil.equals(eDataType, t.eDataType) && JceUtil.equals(sMd5, t.sMd5));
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
            // Object.clone copies fields shallowly, so the clone shares the vSAGData array with
            // this instance; the assert fires only when assertions are enabled, otherwise null is
            // returned.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        _os.write(eRetCode, 0);
        // A null reference field is skipped and its tag is simply absent, while eRetCode and
        // eDataType are always written; for example eRetCode 5, vSAGData null, eDataType 2 and
        // sMd5 "" emit tags 0, 2 and 3.
        if (null != vSAGData) {
            _os.write(vSAGData, 1);
        }
        _os.write(eDataType, 2);
        if (null != sMd5) {
            _os.write(sMd5, 3);
        }
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        // The current value is passed as the default, so it is kept when the optional (false) tag
        // is missing.
        eRetCode = _is.read(eRetCode, 0, false);
        // cache_vSAGData only tells the decoder that tag 1 holds a byte array.
        vSAGData = _is.read(cache_vSAGData, 1, false);
        eDataType = _is.read(eDataType, 2, false);
        sMd5 = _is.readString(3, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(eRetCode, "eRetCode");
        _ds.display(vSAGData, "vSAGData");
        _ds.display(eDataType, "eDataType");
        _ds.display(sMd5, "sMd5");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for every field except sMd5, the last one shown.
        _ds.displaySimple(eRetCode, true);
        _ds.displaySimple(vSAGData, true);
        _ds.displaySimple(eDataType, true);
        _ds.displaySimple(sMd5, false);
    }

    static {
        // A one-element array is enough to mark the type of tag 1 for readFrom.
        cache_vSAGData = new byte[1];
        cache_vSAGData[0] = 0;
        cache_eDataType = 0;
    }
}
