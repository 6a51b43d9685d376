/*
 * Summarizes one train with a name, distance, day count, price text and a
 * departure-and-destination string, serialized as JCE tags 0 to 4. writeTo and readFrom share that
 * tag layout. The strings are written only when non-null, while the two integers are always
 * written.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Summary of one train.
 */
public final class TrainBriefInfo extends JceStruct implements Cloneable {
    public String sName = "";
    /**
     * The integer fields default to 0 and act as the fallback when readFrom finds no tag 1 or 2.
     */
    public int iDistance = 0;
    public int iDayCount = 0;
    public String sPrice = "";
    public String sDepartureAndDestination = "";

    public TrainBriefInfo() {
    }

    public String className() {
        return "TIRI.TrainBriefInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrainBriefInfo)) {
            return false;
        }
        TrainBriefInfo t = (TrainBriefInfo) o;
        // Compares the fields one by one through JceUtil; because hashCode ignores the fields,
        // this comparison is what tells two summaries apart in hashed collections.
        return JceUtil.equals(this.sName, t.sName)
                && JceUtil.equals(this.iDistance, t.iDistance)
                && JceUtil.equals(this.iDayCount, t.iDayCount)
                && JceUtil.equals(this.sPrice, t.sPrice)
                && JceUtil.equals(this.sDepartureAndDestination, t.sDepartureAndDestination);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // For example, an instance with only iDistance set to 120 and sName null writes tags 1 to
        // 4 and no tag 0, because the default empty strings in sPrice and sDepartureAndDestination
        // are still non-null.
        if (this.sName != null) {
            _os.write(this.sName, 0);
        }
        _os.write(this.iDistance, 1);
        _os.write(this.iDayCount, 2);
        if (this.sPrice != null) {
            _os.write(this.sPrice, 3);
        }
        if (this.sDepartureAndDestination != null) {
            _os.write(this.sDepartureAndDestination, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The string fields are always reassigned from readString, whereas the integers pass their
        // current values as fallbacks.
        this.sName = _is.readString(0, false);
        this.iDistance = _is.read(this.iDistance, 1, false);
        this.iDayCount = _is.read(this.iDayCount, 2, false);
        this.sPrice = _is.readString(3, false);
        this.sDepartureAndDestination = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sName, "sName");
        _ds.display(this.iDistance, "iDistance");
        _ds.display(this.iDayCount, "iDayCount");
        _ds.display(this.sPrice, "sPrice");
        _ds.display(this.sDepartureAndDestination, "sDepartureAndDestination");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sName, true);
        _ds.displaySimple(this.iDistance, true);
        _ds.displaySimple(this.iDayCount, true);
        _ds.displaySimple(this.sPrice, true);
        _ds.displaySimple(this.sDepartureAndDestination, false);
    }
}
