/*
 * Wraps a single list of CityInfo entries as JCE tag 0. writeTo writes the list only when it is
 * non-null. readFrom decodes it by handing the stream a shared one-element prototype list, which
 * it builds on first use.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Cities to choose from.
 */
public final class CityInfoVec extends JceStruct implements Cloneable {
    /**
     * The lone CityInfo inside only serves as the element-type sample for decoding. The list is
     * shared across all instances and built once.
     */
    static ArrayList<CityInfo> cache_vcCityInfo;

    public ArrayList<CityInfo> vcCityInfo = null;

    public CityInfoVec() {
    }

    public String className() {
        return "TIRI.CityInfoVec";
    }

    public ArrayList<CityInfo> getVcCityInfo() {
        // Returns the held list itself, so changes made to it show up in this object.
        return this.vcCityInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CityInfoVec)) {
            return false;
        }
        CityInfoVec t = (CityInfoVec) o;
        return JceUtil.equals(this.vcCityInfo, t.vcCityInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vcCityInfo != null) {
            _os.write(this.vcCityInfo, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vcCityInfo == null) {
            cache_vcCityInfo = new ArrayList<CityInfo>();
            cache_vcCityInfo.add(new CityInfo());
        }
        this.vcCityInfo = (ArrayList<CityInfo>) _is.read(cache_vcCityInfo, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vcCityInfo, "vcCityInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vcCityInfo, false);
    }
}
