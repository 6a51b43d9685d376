/*
 * Holds one point with a name, an address, an id string and integer latitude and longitude, and
 * converts it to and from the JCE tagged binary form. writeTo and readFrom use tags 0 to 4 in
 * field order, so any tag change must be made in both methods and in every peer that decodes this
 * struct. Strings start empty and coordinates start at zero.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A place.
 */
public final class NaviPoiList extends JceStruct implements Cloneable {
    public String name = "";
    public String addr = "";
    public String uid = "";
    public int lat = 0;
    public int lon = 0;

    public NaviPoiList() {
    }

    /**
     * Keeps the given references as they are, with no copying, so a null string passed here is
     * later left out by writeTo.
     */
    public NaviPoiList(String name, String addr, String uid, int lat, int lon) {
        this.name = name;
        this.addr = addr;
        this.uid = uid;
        this.lat = lat;
        this.lon = lon;
    }

    public String className() {
        return "TIRI.NaviPoiList";
    }

    public String getName() {
        return this.name;
    }

    public String getAddr() {
        return this.addr;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NaviPoiList)) {
            return false;
        }
        NaviPoiList t = (NaviPoiList) o;
        // All five fields take part, so two points with the same uid but different lat or lon are
        // not equal.
        return JceUtil.equals(this.name, t.name)
                && JceUtil.equals(this.addr, t.addr)
                && JceUtil.equals(this.uid, t.uid)
                && JceUtil.equals(this.lat, t.lat)
                && JceUtil.equals(this.lon, t.lon);
    }

    @Override
    public int hashCode() {
        // Built only from the class name, so every instance hashes alike. This stays consistent
        // with equals, but all instances share one hash bucket.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null string is left out of the output and reads back as an absent tag. The two int
        // fields below are always written, even when zero.
        if (this.name != null) {
            _os.write(this.name, 0);
        }
        if (this.addr != null) {
            _os.write(this.addr, 1);
        }
        if (this.uid != null) {
            _os.write(this.uid, 2);
        }
        _os.write(this.lat, 3);
        _os.write(this.lon, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString gets no default, so whatever it returns for a missing tag replaces the field.
        // The int reads pass the current value in as their default.
        this.name = _is.readString(0, false);
        this.addr = _is.readString(1, false);
        this.uid = _is.readString(2, false);
        this.lat = _is.read(this.lat, 3, false);
        this.lon = _is.read(this.lon, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.name, "name");
        _ds.display(this.addr, "addr");
        _ds.display(this.uid, "uid");
        _ds.display(this.lat, "lat");
        _ds.display(this.lon, "lon");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.addr, true);
        _ds.displaySimple(this.uid, true);
        _ds.displaySimple(this.lat, true);
        _ds.displaySimple(this.lon, false);
    }
}
