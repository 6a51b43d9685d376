/*
 * Describes the device and client context sent with each request: a GUID byte array, a QUA string,
 * device identifiers, a numeric ID, a package name, a device-type code and a string map of extra
 * data, as JCE tags 0 to 8. Tags 0 and 1 are the only required ones: writeTo always emits them,
 * and readFrom reads them with the required flag set. The other object fields are written only
 * when non-null and are optional on read. The logout and account request structs embed this type
 * as their tag 0 field.
 */
package TRom;

// ------------------------------------------------------------------------
// Name        : RomBaseInfo.java
// Description :  Rom业务请求的基本信息
// ------------------------------------------------------------------------

public final class RomBaseInfo extends com.qq.taf.jce.JceStruct
        implements Cloneable {

    public String className() {
        return "TRom.RomBaseInfo";
    }

    public String fullClassName() {
        return "TRom.RomBaseInfo";
    }

    public byte[] getVGUID() {
        return vGUID;
    }

    public void setVGUID(byte[] vGUID) {
        this.vGUID = vGUID;
    }

    public String getSQUA() {
        return sQUA;
    }

    public void setSQUA(String sQUA) {
        this.sQUA = sQUA;
    }

    public String getSIMEI() {
        return sIMEI;
    }

    public void setSIMEI(String sIMEI) {
        this.sIMEI = sIMEI;
    }

    public String getSQIMEI() {
        return sQIMEI;
    }

    public void setSQIMEI(String sQIMEI) {
        this.sQIMEI = sQIMEI;
    }

    public String getSLC() {
        return sLC;
    }

    public void setSLC(String sLC) {
        this.sLC = sLC;
    }

    public long getIRomId() {
        return iRomId;
    }

    public void setIRomId(long iRomId) {
        this.iRomId = iRomId;
    }

    public String getSPackName() {
        return sPackName;
    }

    public void setSPackName(String sPackName) {
        this.sPackName = sPackName;
    }

    public int getEExtDataType() {
        return eExtDataType;
    }

    public void setEExtDataType(int eExtDataType) {
        this.eExtDataType = eExtDataType;
    }

    public java.util.Map getMExtData() {
        return mExtData;
    }

    public void setMExtData(java.util.Map mExtData) {
        this.mExtData = mExtData;
    }

    public RomBaseInfo() {

    }

    public RomBaseInfo(byte[] vGUID, String sQUA, String sIMEI, String sQIMEI, String sLC, long iRomId, String sPackName, int eExtDataType, java.util.Map mExtData) {
        this.setVGUID(vGUID);
        this.setSQUA(sQUA);
        this.setSIMEI(sIMEI);
        this.setSQIMEI(sQIMEI);
        this.setSLC(sLC);
        this.setIRomId(iRomId);
        this.setSPackName(sPackName);
        this.setEExtDataType(eExtDataType);
        this.setMExtData(mExtData);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        RomBaseInfo t = (RomBaseInfo) o;
        return (
                com.qq.taf.jce.JceUtil.equals(vGUID, t.vGUID) &&
                        com.qq.taf.jce.JceUtil.equals(sQUA, t.sQUA) &&
                        com.qq.taf.jce.JceUtil.equals(sIMEI, t.sIMEI) &&
                        com.qq.taf.jce.JceUtil.equals(sQIMEI, t.sQIMEI) &&
                        com.qq.taf.jce.JceUtil.equals(sLC, t.sLC) &&
                        com.qq.taf.jce.JceUtil.equals(iRomId, t.iRomId) &&
                        com.qq.taf.jce.JceUtil.equals(sPackName, t.sPackName) &&
                        com.qq.taf.jce.JceUtil.equals(eExtDataType, t.eExtDataType) &&
                        com.qq.taf.jce.JceUtil.equals(mExtData, t.mExtData)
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
     * The shallow copy shares the vGUID array and the mExtData map with the original, so changing
     * either one's contents affects both objects.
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
        // These two are written without a null check because readFrom demands tags 0 and 1.
        _os.write(vGUID, 0);
        _os.write(sQUA, 1);
        if (null != this.sIMEI) {
            _os.write(sIMEI, 2);
        }
        if (null != this.sQIMEI) {
            _os.write(sQIMEI, 3);
        }
        if (null != this.sLC) {
            _os.write(sLC, 4);
        }
        // iRomId and eExtDataType are primitives, so they are always written; a value of 0 still
        // occupies tag 5 or 7.
        _os.write(iRomId, 5);
        if (null != this.sPackName) {
            _os.write(sPackName, 6);
        }
        _os.write(eExtDataType, 7);
        if (null != this.mExtData) {
            _os.write(mExtData, 8);
        }
    }

    static int cache_eExtDataType;

    /**
     * This is the static template for the byte-array read, created once on the first readFrom and
     * shared by all instances.
     */
    static byte[] cache_vGUID;

    static java.util.Map cache_mExtData;

    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // The template holds a single zero byte and is only there to give the decoder an array
        // type to read.
        if (null == cache_vGUID) {
            cache_vGUID = new byte[1];
            byte _elem1 = 0;
            cache_vGUID[0] = _elem1;
        }
        // Because the required flag is true, a stream missing tag 0 makes this call fail. readFrom
        // then stops before any later field is set, so those fields keep their prior values.
        this.setVGUID(_is.read(cache_vGUID, 0, true));
        // Tag 1 is required in the same way, so a stream without the QUA string is rejected here.
        this.setSQUA(_is.readString(1, true));
        this.setSIMEI(_is.readString(2, false));
        this.setSQIMEI(_is.readString(3, false));
        this.setSLC(_is.readString(4, false));
        this.setIRomId(_is.read(iRomId, 5, false));
        this.setSPackName(_is.readString(6, false));
        // A missing tag 7 keeps the current value, which on a fresh object is the phone
        // device-type code.
        this.setEExtDataType(_is.read(eExtDataType, 7, false));
        // The map template gets one String-to-String placeholder entry so the decoder knows the
        // key and value types for tag 8.
        if (null == cache_mExtData) {
            cache_mExtData = new java.util.HashMap();

            String _elem3 = "";

            String _elem4 = "";

            cache_mExtData.put(_elem3, _elem4);
        }
        this.setMExtData(_is.readMap(cache_mExtData, 8, false));
    }

    public void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(vGUID, "vGUID");
        _ds.display(sQUA, "sQUA");
        _ds.display(sIMEI, "sIMEI");
        _ds.display(sQIMEI, "sQIMEI");
        _ds.display(sLC, "sLC");
        _ds.display(iRomId, "iRomId");
        _ds.display(sPackName, "sPackName");
        _ds.display(eExtDataType, "eExtDataType");
        _ds.display(mExtData, "mExtData");
    }

    /**
     * Same field order as display, but values only. Every field except mExtData passes true, so
     * the separator follows all values but the last.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.displaySimple(vGUID, true);
        _ds.displaySimple(sQUA, true);
        _ds.displaySimple(sIMEI, true);
        _ds.displaySimple(sQIMEI, true);
        _ds.displaySimple(sLC, true);
        _ds.displaySimple(iRomId, true);
        _ds.displaySimple(sPackName, true);
        _ds.displaySimple(eExtDataType, true);
        _ds.displaySimple(mExtData, false);
    }

    /**
     * guid, 必须字段
     **/
    public byte[] vGUID = null;
    /**
     * QUA2 码, 必须字段
     */
    public String sQUA = "";
    /**
     * 设备IMEI号
     */
    public String sIMEI = "";
    /**
     * TRom QIMEI号
     */
    public String sQIMEI = "";
    /**
     * TRom LC号
     */
    public String sLC = "";
    /**
     * Rom Id
     */
    public long iRomId = 0;
    /**
     * 包名
     */
    public String sPackName = "";
    /**
     * 扩展类型，比如平板，手机
     */
    public int eExtDataType = E_ROM_DEVICE_TYPE.ERDT_PHONE.value();
    /**
     * 扩展数据
     */
    public java.util.Map mExtData = null;
}
