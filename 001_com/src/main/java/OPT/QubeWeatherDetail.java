/*
 * Holds a day index and a night index as two ints under tags 0 and 1. writeTo and readFrom handle
 * them in the same order, and equals, display and displaySimple cover the same pair.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Day and night weather index of one forecast day.
 */
public final class QubeWeatherDetail extends JceStruct implements Cloneable {
    public int nDayWeaIndex = 0;
    public int nNightWeaIndex = 0;

    public QubeWeatherDetail() {
    }

    public String className() {
        return "OPT.QubeWeatherDetail";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QubeWeatherDetail)) {
            return false;
        }
        QubeWeatherDetail t = (QubeWeatherDetail) o;
        return JceUtil.equals(this.nDayWeaIndex, t.nDayWeaIndex)
                && JceUtil.equals(this.nNightWeaIndex, t.nNightWeaIndex);
    }

    @Override
    public int hashCode() {
        // The hash is constant per class: the class name's.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both fields are primitives, so both tags are always written, even when 0.
        _os.write(this.nDayWeaIndex, 0);
        _os.write(this.nNightWeaIndex, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A missing tag leaves the field at the value passed in, so a reused object keeps its
        // previous index.
        this.nDayWeaIndex = _is.read(this.nDayWeaIndex, 0, false);
        this.nNightWeaIndex = _is.read(this.nNightWeaIndex, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.nDayWeaIndex, "nDayWeaIndex");
        _ds.display(this.nNightWeaIndex, "nNightWeaIndex");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.nDayWeaIndex, true);
        // Passing false on the last field drops the trailing separator.
        _ds.displaySimple(this.nNightWeaIndex, false);
    }
}
