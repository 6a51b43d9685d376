/*
 * Holds a province, district and county as three strings, encoded as JCE tags 0, 1 and 2. A second
 * constructor sets all three at once, readFrom reads each tag as optional, and equals compares the
 * three fields in order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A city.
 */
public final class CityInfo extends JceStruct implements Cloneable {
    public String sProvince = "";
    public String sDistrict = "";
    public String sCounty = "";

    public CityInfo() {
    }

    /**
     * Stores the arguments as given, with no null or empty check. new CityInfo(null, "X", "Y")
     * therefore writes only tags 1 and 2.
     */
    public CityInfo(String sProvince, String sDistrict, String sCounty) {
        this.sProvince = sProvince;
        this.sDistrict = sDistrict;
        this.sCounty = sCounty;
    }

    public String className() {
        return "TIRI.CityInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CityInfo)) {
            return false;
        }
        CityInfo t = (CityInfo) o;
        return JceUtil.equals(this.sProvince, t.sProvince)
                && JceUtil.equals(this.sDistrict, t.sDistrict)
                && JceUtil.equals(this.sCounty, t.sCounty);
    }

    @Override
    public int hashCode() {
        // Gives every CityInfo the same hash, which keeps equal objects hashing alike. Hashed sets
        // then tell cities apart only through equals.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sProvince != null) {
            _os.write(this.sProvince, 0);
        }
        if (this.sDistrict != null) {
            _os.write(this.sDistrict, 1);
        }
        if (this.sCounty != null) {
            _os.write(this.sCounty, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sProvince = _is.readString(0, false);
        this.sDistrict = _is.readString(1, false);
        this.sCounty = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sProvince, "sProvince");
        _ds.display(this.sDistrict, "sDistrict");
        _ds.display(this.sCounty, "sCounty");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sProvince, true);
        _ds.displaySimple(this.sDistrict, true);
        _ds.displaySimple(this.sCounty, false);
    }
}
