/*
 * Describes one stop as four strings: sZhanming plus the arrival, departure and stay times, all
 * kept as text rather than parsed times. writeTo puts them under JCE tags 0 to 3 and skips nulls,
 * and readFrom takes them back from the same tags as optional values. equals compares all four
 * fields, while hashCode depends only on the class name.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One station of a train.
 */
public final class CheciNodeInfo extends JceStruct implements Cloneable {
    public String sZhanming = "";
    /**
     * The times stay as unparsed strings, so any format check or time arithmetic must happen in
     * the caller.
     */
    public String sArriveTime = "";
    public String sDepartTime = "";
    public String sStayTime = "";

    public CheciNodeInfo() {
    }

    public String className() {
        return "TIRI.CheciNodeInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CheciNodeInfo)) {
            return false;
        }
        CheciNodeInfo t = (CheciNodeInfo) o;
        return JceUtil.equals(this.sZhanming, t.sZhanming)
                && JceUtil.equals(this.sArriveTime, t.sArriveTime)
                && JceUtil.equals(this.sDepartTime, t.sDepartTime)
                && JceUtil.equals(this.sStayTime, t.sStayTime);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sZhanming != null) {
            _os.write(this.sZhanming, 0);
        }
        if (this.sArriveTime != null) {
            _os.write(this.sArriveTime, 1);
        }
        if (this.sDepartTime != null) {
            _os.write(this.sDepartTime, 2);
        }
        if (this.sStayTime != null) {
            _os.write(this.sStayTime, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The tag order here mirrors writeTo, and renumbering either side alone would put values
        // into the wrong fields on decode.
        this.sZhanming = _is.readString(0, false);
        this.sArriveTime = _is.readString(1, false);
        this.sDepartTime = _is.readString(2, false);
        this.sStayTime = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sZhanming, "sZhanming");
        _ds.display(this.sArriveTime, "sArriveTime");
        _ds.display(this.sDepartTime, "sDepartTime");
        _ds.display(this.sStayTime, "sStayTime");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sZhanming, true);
        _ds.displaySimple(this.sArriveTime, true);
        _ds.displaySimple(this.sDepartTime, true);
        _ds.displaySimple(this.sStayTime, false);
    }
}
