/*
 * Bundles an account-service request: base info, account data, an action type and a map of
 * per-data-type switches, carried as JCE tags 0 to 3. writeTo skips null object fields but always
 * writes the action type. readFrom reads all four as optional and uses static template objects to
 * tell the decoder which struct and map types to build. The tag numbers form the wire contract
 * shared by writeTo, readFrom and the peer, so they must change together.
 */
package TRom;

// ------------------------------------------------------------------------
// Name        : RomAccountReq.java
// Description :  账号服务 请求包
// ------------------------------------------------------------------------

public final class RomAccountReq extends com.qq.taf.jce.JceStruct
        implements Cloneable {

    public String className() {
        return "TRom.RomAccountReq";
    }

    public String fullClassName() {
        return "TRom.RomAccountReq";
    }

    public RomBaseInfo getStRomBaseInfo() {
        return stRomBaseInfo;
    }

    public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
        this.stRomBaseInfo = stRomBaseInfo;
    }

    public RomAccountInfo getStRomAccountInfo() {
        return stRomAccountInfo;
    }

    public void setStRomAccountInfo(RomAccountInfo stRomAccountInfo) {
        this.stRomAccountInfo = stRomAccountInfo;
    }

    public int getEActType() {
        return eActType;
    }

    public void setEActType(int eActType) {
        this.eActType = eActType;
    }

    public java.util.Map getMSwitchByDataType() {
        return mSwitchByDataType;
    }

    public void setMSwitchByDataType(java.util.Map mSwitchByDataType) {
        this.mSwitchByDataType = mSwitchByDataType;
    }

    public RomAccountReq() {

    }

    public RomAccountReq(RomBaseInfo stRomBaseInfo, RomAccountInfo stRomAccountInfo, int eActType, java.util.Map mSwitchByDataType) {
        this.setStRomBaseInfo(stRomBaseInfo);
        this.setStRomAccountInfo(stRomAccountInfo);
        this.setEActType(eActType);
        this.setMSwitchByDataType(mSwitchByDataType);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        RomAccountReq t = (RomAccountReq) o;
        return (
                com.qq.taf.jce.JceUtil.equals(stRomBaseInfo, t.stRomBaseInfo) &&
                        com.qq.taf.jce.JceUtil.equals(stRomAccountInfo, t.stRomAccountInfo) &&
                        com.qq.taf.jce.JceUtil.equals(eActType, t.eActType) &&
                        com.qq.taf.jce.JceUtil.equals(mSwitchByDataType, t.mSwitchByDataType)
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
     * Object.clone is shallow, so the nested structs and the switch map are shared between the
     * copy and the original.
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

    /**
     * Fields are written in ascending tag order, 0 to 3, which is the same order readFrom reads
     * them.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if (null != this.stRomBaseInfo) {
            _os.write(stRomBaseInfo, 0);
        }
        if (null != this.stRomAccountInfo) {
            _os.write(stRomAccountInfo, 1);
        }
        // The action type is always written, so the receiver gets it even when it holds the
        // default check value.
        _os.write(eActType, 2);
        if (null != this.mSwitchByDataType) {
            _os.write(mSwitchByDataType, 3);
        }
    }

    static int cache_eActType;
    /**
     * These static objects are built on the first readFrom and reused by every later call. They
     * serve only as type templates for the decoder and are shared by all instances.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    static RomAccountInfo cache_stRomAccountInfo;
    static java.util.Map cache_mSwitchByDataType;

    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if (null == cache_stRomBaseInfo) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        // Both nested structs are read as optional, each with its own template.
        this.setStRomBaseInfo((RomBaseInfo) _is.read(cache_stRomBaseInfo, 0, false));
        if (null == cache_stRomAccountInfo) {
            cache_stRomAccountInfo = new RomAccountInfo();
        }
        this.setStRomAccountInfo((RomAccountInfo) _is.read(cache_stRomAccountInfo, 1, false));
        this.setEActType(_is.read(eActType, 2, false));
        // The map template is seeded with one Integer-to-Integer entry, 0 to 0, because the
        // decoder takes the key and value types from a sample entry.
        if (null == cache_mSwitchByDataType) {
            cache_mSwitchByDataType = new java.util.HashMap();

            Integer _elem0 = 0;

            Integer _elem1 = 0;

            cache_mSwitchByDataType.put(_elem0, _elem1);
        }
        // The switch map is read from tag 3 as optional, and the template keeps the result typed
        // as Integer keys mapped to Integer values.
        this.setMSwitchByDataType(_is.readMap(cache_mSwitchByDataType, 3, false));
    }

    public void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(stRomBaseInfo, "stRomBaseInfo");
        _ds.display(stRomAccountInfo, "stRomAccountInfo");
        _ds.display(eActType, "eActType");
        _ds.display(mSwitchByDataType, "mSwitchByDataType");
    }

    /**
     * Writes values without field names. The true flag on every field but the last places a
     * separator after each value except the final one.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.displaySimple(stRomBaseInfo, true);
        _ds.displaySimple(stRomAccountInfo, true);
        _ds.displaySimple(eActType, true);
        _ds.displaySimple(mSwitchByDataType, false);
    }

    /**
     * 登陆基本信息
     **/
    public RomBaseInfo stRomBaseInfo = null;
    /**
     * 注册ID请求数据
     **/
    public RomAccountInfo stRomAccountInfo = null;
    /**
     * 请求的操作类型，默认为校验
     **/
    public int eActType = E_ROM_ACCOUNT_ACT_TYPE.E_ROM_ACCOUNT_ACT_CHECK.value();
    /**
     * 按照数据类型定义的数据开关
     **/
    public java.util.Map mSwitchByDataType = null;
}
