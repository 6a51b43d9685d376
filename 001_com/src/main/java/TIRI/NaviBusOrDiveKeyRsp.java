/*
 * Holds a start and a destination string at tags 0 and 1, plus three flags at tags 2 to 4, as a
 * JCE struct. writeTo drops a null string but always writes the flags, and readFrom reads every
 * tag as optional, falling back to the current flag values. The five-argument constructor fills
 * every field in one step, in tag order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Route request understood from speech.
 */
public final class NaviBusOrDiveKeyRsp extends JceStruct implements Cloneable {
    public String sStart = "";
    public String sDest = "";
    public boolean bDiffCity = false;
    public boolean bTrain = false;
    public boolean bPlane = false;

    public NaviBusOrDiveKeyRsp() {
    }

    /**
     * Stores the arguments as given, so null strings passed here are later skipped by writeTo.
     */
    public NaviBusOrDiveKeyRsp(String sStart, String sDest, boolean bDiffCity, boolean bTrain, boolean bPlane) {
        this.sStart = sStart;
        this.sDest = sDest;
        this.bDiffCity = bDiffCity;
        this.bTrain = bTrain;
        this.bPlane = bPlane;
    }

    public String className() {
        return "TIRI.NaviBusOrDiveKeyRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NaviBusOrDiveKeyRsp)) {
            return false;
        }
        NaviBusOrDiveKeyRsp t = (NaviBusOrDiveKeyRsp) o;
        return JceUtil.equals(this.sStart, t.sStart)
                && JceUtil.equals(this.sDest, t.sDest)
                && JceUtil.equals(this.bDiffCity, t.bDiffCity)
                && JceUtil.equals(this.bTrain, t.bTrain)
                && JceUtil.equals(this.bPlane, t.bPlane);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sStart != null) {
            _os.write(this.sStart, 0);
        }
        if (this.sDest != null) {
            _os.write(this.sDest, 1);
        }
        // The flags are written even when false, so a reader always finds tags 2 to 4.
        _os.write(this.bDiffCity, 2);
        _os.write(this.bTrain, 3);
        _os.write(this.bPlane, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sStart = _is.readString(0, false);
        this.sDest = _is.readString(1, false);
        // With required set to false, a missing tag keeps the flag as it was, which is false on a
        // fresh object.
        this.bDiffCity = _is.read(this.bDiffCity, 2, false);
        this.bTrain = _is.read(this.bTrain, 3, false);
        this.bPlane = _is.read(this.bPlane, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sStart, "sStart");
        _ds.display(this.sDest, "sDest");
        _ds.display(this.bDiffCity, "bDiffCity");
        _ds.display(this.bTrain, "bTrain");
        _ds.display(this.bPlane, "bPlane");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sStart, true);
        _ds.displaySimple(this.sDest, true);
        _ds.displaySimple(this.bDiffCity, true);
        _ds.displaySimple(this.bTrain, true);
        _ds.displaySimple(this.bPlane, false);
    }
}
