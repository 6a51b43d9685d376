/*
 * Holds one programme entry as five strings: name, channel, date, time and a weekday text. All
 * five are serialised under JCE tags 0 to 4, in the same order in writeTo and readFrom, and
 * YiyaTrailerList carries a list of these. The date and time are plain strings, and nothing here
 * parses or checks their format.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A TV programme.
 */
public final class YiyaTrailerInfo extends JceStruct implements Cloneable {
    public String sTVName = "";
    public String sChannel = "";
    public String sDate = "";
    public String sTime = "";
    public String sWeekPrint = "";

    public YiyaTrailerInfo() {
    }

    public String className() {
        return "TIRI.YiyaTrailerInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaTrailerInfo)) {
            return false;
        }
        YiyaTrailerInfo t = (YiyaTrailerInfo) o;
        // Two entries are equal only when all five strings match; they are compared in tag order.
        return JceUtil.equals(this.sTVName, t.sTVName)
                && JceUtil.equals(this.sChannel, t.sChannel)
                && JceUtil.equals(this.sDate, t.sDate)
                && JceUtil.equals(this.sTime, t.sTime)
                && JceUtil.equals(this.sWeekPrint, t.sWeekPrint);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each string is written only when non-null, so a null field leaves its tag out and the
        // five tags may arrive with gaps.
        if (this.sTVName != null) {
            _os.write(this.sTVName, 0);
        }
        if (this.sChannel != null) {
            _os.write(this.sChannel, 1);
        }
        if (this.sDate != null) {
            _os.write(this.sDate, 2);
        }
        if (this.sTime != null) {
            _os.write(this.sTime, 3);
        }
        if (this.sWeekPrint != null) {
            _os.write(this.sWeekPrint, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads tags 0 to 4 in ascending order, matching writeTo; the tag numbers, not the order
        // of fields in the class, tie each value to its field.
        this.sTVName = _is.readString(0, false);
        this.sChannel = _is.readString(1, false);
        this.sDate = _is.readString(2, false);
        this.sTime = _is.readString(3, false);
        this.sWeekPrint = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTVName, "sTVName");
        _ds.display(this.sChannel, "sChannel");
        _ds.display(this.sDate, "sDate");
        _ds.display(this.sTime, "sTime");
        _ds.display(this.sWeekPrint, "sWeekPrint");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sTVName, true);
        _ds.displaySimple(this.sChannel, true);
        _ds.displaySimple(this.sDate, true);
        _ds.displaySimple(this.sTime, true);
        _ds.displaySimple(this.sWeekPrint, false);
    }
}
