/*
 * Bundles a string tag, an integer return value and a map from app type to device app data as a
 * JCE struct. writeTo emits them under tags 0, 1 and 2, leaving out sTag or the map when null, and
 * readFrom reads the same tags. The map is decoded against a static prototype map with one Integer
 * 0 key and one DeviceAppUnit value, which gives the stream the key and value types. Since the map
 * starts null, a default object writes tags 0 and 1 only.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

//返回值格式
public final class DAResult extends JceStruct
        implements Cloneable {
    public final String className() {
        return "TRom.DAResult";
    }

    public final String fullClassName() {
        return "TRom.DAResult";
    }

    //应用组标签
    public String sTag = "";

    //返回值
    public int iRet = 0;

    //返回信息(应用类型为key，应用信息为value)
    public Map mType2DeviceApp = null;

    public DAResult() {
    }

    public DAResult(String sTag, int iRet, Map mType2DeviceApp) {
        this.sTag = sTag;
        this.iRet = iRet;
        this.mType2DeviceApp = mType2DeviceApp;
    }

    public final String getSTag() {
        return this.sTag;
    }

    public final void setSTag(String sTag) {
        this.sTag = sTag;
    }

    public final int getIRet() {
        return this.iRet;
    }

    public final void setIRet(int iRet) {
        this.iRet = iRet;
    }

    public final Map getMType2DeviceApp() {
        return this.mType2DeviceApp;
    }

    public final void setMType2DeviceApp(Map mType2DeviceApp) {
        this.mType2DeviceApp = mType2DeviceApp;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null)
            return false;
        // Compares sTag, iRet and the map in that order through JceUtil.equals; a null argument
        // gives false.
        DAResult other = (DAResult) o;
        return (JceUtil.equals(sTag, other.sTag) && JceUtil.equals(iRet, other.iRet) && JceUtil.equals(mType2DeviceApp, other.mType2DeviceApp));
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies references, so the clone and the original share one mType2DeviceApp map.
     */
    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    /**
     * iRet is written even when 0, while a null sTag or a null map drops tag 0 or tag 2 from the
     * output.
     */
    @Override
    public final void writeTo(JceOutputStream _os) {
        if (null != sTag) {
            _os.write(sTag, 0);
        }
        _os.write(iRet, 1);
        if (null != mType2DeviceApp) {
            _os.write(mType2DeviceApp, 2);
        }
    }

    /**
     * Created once in the static block and shared by every instance; its one entry, key 0 with an
     * empty DeviceAppUnit, fixes the key and value types that readFrom asks the stream for.
     */
    static Map cache_mType2DeviceApp;
    
    static {
        cache_mType2DeviceApp = new HashMap();
        Integer key = Integer.valueOf(0);
        DeviceAppUnit unit = new DeviceAppUnit();
        cache_mType2DeviceApp.put(key, unit);
    }

    /**
     * All three tags are optional; iRet passes its current value with tag 1, and the map result is
     * assigned without a cast.
     */
    @Override
    public final void readFrom(JceInputStream _is) {
        this.sTag = _is.readString(0, false);
        this.iRet = _is.read(this.iRet, 1, false);
        this.mType2DeviceApp = _is.read(cache_mType2DeviceApp, 2, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sTag, "sTag");
        _ds.display(iRet, "iRet");
        _ds.display(mType2DeviceApp, "mType2DeviceApp");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sTag, true);
        _ds.displaySimple(iRet, true);
        _ds.displaySimple(mType2DeviceApp, false);
    }
}
