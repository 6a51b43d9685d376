/*
 * Holds a reply made of a result code iRet, a type number iType, the sUpgradeInfo string, a byte
 * array vData and the sMD5 string, and converts it to and from the JCE tagged format under tags 0
 * to 4. writeTo and readFrom walk the fields in the same tag order, and readFrom uses the shared
 * cache_vData array as the type template for tag 3.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CheckUpgradeRsp extends JceStruct implements Cloneable {

    static int cache_iType = 0;
    static byte[] cache_vData;
    public int iRet = 0;
    public int iType = 0;
    public String sUpgradeInfo = "";
    public byte[] vData = null;
    public String sMD5 = "";

    public final String className() {
        return "TRom.CheckUpgradeRsp";
    }

    public final String fullClassName() {
        return "TRom.CheckUpgradeRsp";
    }

    public CheckUpgradeRsp() {
    }

    public CheckUpgradeRsp(int iRet, int iType,
                           String sUpgradeInfo, byte[] vData, String sMD5) {
        this.iRet = iRet;
        this.iType = iType;
        this.sUpgradeInfo = sUpgradeInfo;
        this.vData = vData;
        this.sMD5 = sMD5;
    }

    public final int getIRet() {
        return iRet;
    }

    public final void setIRet(int iRet) {
        this.iRet = iRet;
    }

    public final int getIType() {
        return iType;
    }

    public final void setIType(int iType) {
        this.iType = iType;
    }

    public final String getSUpgradeInfo() {
        return sUpgradeInfo;
    }

    public final void setSUpgradeInfo(String sUpgradeInfo) {
        this.sUpgradeInfo = sUpgradeInfo;
    }

    public final byte[] getVData() {
        return vData;
    }

    public final void setVData(byte[] vData) {
        this.vData = vData;
    }

    public final String getSMD5() {
        return sMD5;
    }

    public final void setSMD5(String sMD5) {
        this.sMD5 = sMD5;
    }

    @Override
    public final boolean equals(
            Object p_obj) {
        if (null == p_obj) {
            return false;
        }
        // The cast is unchecked, so a non-null argument of another class throws ClassCastException
        // instead of returning false.
        CheckUpgradeRsp t = (CheckUpgradeRsp) p_obj;
        return (JceUtil.equals(iRet, t.iRet)
                && JceUtil.equals(iType, t.iType)
                && JceUtil.equals(sUpgradeInfo, t.sUpgradeInfo)
                && JceUtil.equals(vData, t.vData)
                && JceUtil.equals(sMD5, t.sMD5));
    }

    @Override
    public final int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all instances share one hash
            // value, which still agrees with equals.
            throw new Exception(
                    "Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // The copy is shallow, so the clone shares the vData array with the original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        // The two ints are always written, and the reference fields only when non-null; for
        // example iRet 0, iType 1, sUpgradeInfo null, a three-byte vData and sMD5 "" emit tags 0,
        // 1, 3 and 4.
        _os.write(iRet, 0);
        _os.write(iType, 1);
        if (null != sUpgradeInfo) {
            _os.write(sUpgradeInfo, 2);
        }
        if (null != vData) {
            _os.write(vData, 3);
        }
        if (null != sMD5) {
            _os.write(sMD5, 4);
        }
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        // The current value is passed as the default, so it is kept when the optional tag is
        // missing.
        iRet = _is.read(iRet, 0, false);
        iType = _is.read(iType, 1, false);
        sUpgradeInfo = _is.readString(2, false);
        // cache_vData only tells the decoder that tag 3 holds a byte array.
        vData = _is.read(cache_vData,
                3, false);
        sMD5 = _is.readString(4, false);
    }

    @Override
    public final void display(StringBuilder _os,
                              int _level) {
        JceDisplayer _ds = new JceDisplayer(_os,
                _level);
        _ds.display(iRet, "iRet");
        _ds.display(iType, "iType");
        _ds.display(sUpgradeInfo, "sUpgradeInfo");
        _ds.display(vData, "vData");
        _ds.display(sMD5, "sMD5");
    }

    @Override
    public final void displaySimple(
            StringBuilder _os,
            int _level) {
        JceDisplayer _ds = new JceDisplayer(_os,
                _level);
        // The flag is true for every field except sMD5, the last one shown.
        _ds.displaySimple(iRet, true);
        _ds.displaySimple(iType, true);
        _ds.displaySimple(sUpgradeInfo, true);
        _ds.displaySimple(vData, true);
        _ds.displaySimple(sMD5, false);
    }

    static {
        // A one-element array is enough to mark the type of tag 3.
        cache_vData = new byte[1];
        cache_vData[0] = 0;
    }
}
