/*
 * Carries a navigation reply: an int sub command, city and address text, integer coordinates and
 * two opaque byte arrays, encoded with JCE tags 0 to 6 in declaration order. The byte arrays are
 * decoded against static one-byte templates that only tell the stream the value type. The class
 * never looks inside the byte contents.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Navigation answer, the body encoded by sub command.
 */
public final class NavigationRsp extends JceStruct implements Cloneable {
    /**
     * Both byte templates are created on the first readFrom and shared by all instances. Their
     * length of one only marks the type; the decoded array is returned separately.
     */
    static byte[] cache_vNaviData;
    static byte[] cache_vsParam;

    public int iSubCmd = 0;
    public String sCity = "";
    public String sAddr = "";
    public int lat = 0;
    public int lon = 0;
    public byte[] vNaviData = null;
    public byte[] vsParam = null;

    public NavigationRsp() {
    }

    /**
     * Stores every argument directly, byte arrays included, so later changes to a passed array
     * show through this object.
     */
    public NavigationRsp(int iSubCmd, String sCity, String sAddr, int lat, int lon, byte[] vNaviData, byte[] vsParam) {
        this.iSubCmd = iSubCmd;
        this.sCity = sCity;
        this.sAddr = sAddr;
        this.lat = lat;
        this.lon = lon;
        this.vNaviData = vNaviData;
        this.vsParam = vsParam;
    }

    public String className() {
        return "TIRI.NavigationRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NavigationRsp)) {
            return false;
        }
        NavigationRsp t = (NavigationRsp) o;
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.sCity, t.sCity)
                && JceUtil.equals(this.sAddr, t.sAddr)
                && JceUtil.equals(this.lat, t.lat)
                && JceUtil.equals(this.lon, t.lon)
                && JceUtil.equals(this.vNaviData, t.vNaviData)
                && JceUtil.equals(this.vsParam, t.vsParam);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // iSubCmd, lat and lon are always written, even when they are zero. Null strings and null
        // byte arrays are skipped, so their tags are absent on the wire.
        _os.write(this.iSubCmd, 0);
        if (this.sCity != null) {
            _os.write(this.sCity, 1);
        }
        if (this.sAddr != null) {
            _os.write(this.sAddr, 2);
        }
        _os.write(this.lat, 3);
        _os.write(this.lon, 4);
        if (this.vNaviData != null) {
            _os.write(this.vNaviData, 5);
        }
        if (this.vsParam != null) {
            _os.write(this.vsParam, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Fields are read in tag order. Each int read passes its current value as the default to
        // use when that tag is missing.
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.sCity = _is.readString(1, false);
        this.sAddr = _is.readString(2, false);
        this.lat = _is.read(this.lat, 3, false);
        this.lon = _is.read(this.lon, 4, false);
        // The template must exist before the read at tag 5, because the stream takes its type from
        // it.
        if (cache_vNaviData == null) {
            cache_vNaviData = new byte[1];
        }
        this.vNaviData = _is.read(cache_vNaviData, 5, false);
        if (cache_vsParam == null) {
            cache_vsParam = new byte[1];
        }
        this.vsParam = _is.read(cache_vsParam, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.sCity, "sCity");
        _ds.display(this.sAddr, "sAddr");
        _ds.display(this.lat, "lat");
        _ds.display(this.lon, "lon");
        _ds.display(this.vNaviData, "vNaviData");
        _ds.display(this.vsParam, "vsParam");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.sCity, true);
        _ds.displaySimple(this.sAddr, true);
        _ds.displaySimple(this.lat, true);
        _ds.displaySimple(this.lon, true);
        // Every value but the last is written with true, which asks for a separator after it.
        // Adding a field means moving the false to the new last one.
        _ds.displaySimple(this.vNaviData, true);
        _ds.displaySimple(this.vsParam, false);
    }
}
