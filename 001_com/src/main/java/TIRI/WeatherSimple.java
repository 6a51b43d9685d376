/*
 * Holds one day's weather as seven text fields and converts it to and from the JCE tagged binary
 * format, where each field travels under a fixed tag from 0 for sWeek to 6 for sWind. writeTo and
 * readFrom must keep the same tag for each field, so a new field can only take a new, unused tag.
 * equals, display and displaySimple all walk the fields in the same tag order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Weather of one day.
 */
public final class WeatherSimple extends JceStruct implements Cloneable {
    /**
     * Every field starts as an empty string, so a default-constructed instance writes all seven
     * tags; a field set to null is skipped by writeTo.
     */
    public String sWeek = "";
    public String sDweather = "";
    public String sDWeaIndex = "";
    public String sMaxT = "";
    public String sMinT = "";
    public String sCurrentT = "";
    public String sWind = "";

    public WeatherSimple() {
    }

    /**
     * Stores the arguments as given, nulls included; with sWind null, writeTo emits tags 0 to 5
     * only.
     */
    public WeatherSimple(String sWeek, String sDweather, String sDWeaIndex, String sMaxT, String sMinT, String sCurrentT, String sWind) {
        this.sWeek = sWeek;
        this.sDweather = sDweather;
        this.sDWeaIndex = sDWeaIndex;
        this.sMaxT = sMaxT;
        this.sMinT = sMinT;
        this.sCurrentT = sCurrentT;
        this.sWind = sWind;
    }

    public String className() {
        return "TIRI.WeatherSimple";
    }

    @Override
    public boolean equals(Object o) {
        // A null argument also fails the instanceof test, so equals(null) is false.
        if (!(o instanceof WeatherSimple)) {
            return false;
        }
        WeatherSimple t = (WeatherSimple) o;
        return JceUtil.equals(this.sWeek, t.sWeek)
                && JceUtil.equals(this.sDweather, t.sDweather)
                && JceUtil.equals(this.sDWeaIndex, t.sDWeaIndex)
                && JceUtil.equals(this.sMaxT, t.sMaxT)
                && JceUtil.equals(this.sMinT, t.sMinT)
                && JceUtil.equals(this.sCurrentT, t.sCurrentT)
                && JceUtil.equals(this.sWind, t.sWind);
    }

    /**
     * Every instance hashes to the same class-name hash, which keeps equal objects hashing equally
     * no matter what the fields hold.
     */
    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sWeek != null) {
            _os.write(this.sWeek, 0);
        }
        if (this.sDweather != null) {
            _os.write(this.sDweather, 1);
        }
        if (this.sDWeaIndex != null) {
            _os.write(this.sDWeaIndex, 2);
        }
        if (this.sMaxT != null) {
            _os.write(this.sMaxT, 3);
        }
        if (this.sMinT != null) {
            _os.write(this.sMinT, 4);
        }
        if (this.sCurrentT != null) {
            _os.write(this.sCurrentT, 5);
        }
        if (this.sWind != null) {
            _os.write(this.sWind, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each field is read from the tag writeTo used for it, with false marking the field as
        // optional.
        this.sWeek = _is.readString(0, false);
        this.sDweather = _is.readString(1, false);
        this.sDWeaIndex = _is.readString(2, false);
        this.sMaxT = _is.readString(3, false);
        this.sMinT = _is.readString(4, false);
        this.sCurrentT = _is.readString(5, false);
        this.sWind = _is.readString(6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sWeek, "sWeek");
        _ds.display(this.sDweather, "sDweather");
        _ds.display(this.sDWeaIndex, "sDWeaIndex");
        _ds.display(this.sMaxT, "sMaxT");
        _ds.display(this.sMinT, "sMinT");
        _ds.display(this.sCurrentT, "sCurrentT");
        _ds.display(this.sWind, "sWind");
    }

    /**
     * Every call passes true except the one for the last field, sWind, which passes false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sWeek, true);
        _ds.displaySimple(this.sDweather, true);
        _ds.displaySimple(this.sDWeaIndex, true);
        _ds.displaySimple(this.sMaxT, true);
        _ds.displaySimple(this.sMinT, true);
        _ds.displaySimple(this.sCurrentT, true);
        _ds.displaySimple(this.sWind, false);
    }
}
