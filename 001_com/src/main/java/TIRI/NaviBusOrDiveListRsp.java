/*
 * Holds two lists of NaviPoiList, start candidates at tag 0 and destination candidates at tag 1,
 * as a JCE struct. Each list is written only when non-null and is read back through its own static
 * one-element template list, created on first use and shared by all instances. The two-list
 * constructor stores the given lists themselves, so later changes to them show up in this struct.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Start and destination candidates.
 */
public final class NaviBusOrDiveListRsp extends JceStruct implements Cloneable {
    /**
     * The start and destination templates hold the same element type but are kept as separate
     * lists; each needs only one NaviPoiList as its sample.
     */
    static ArrayList<NaviPoiList> cache_vstStart;
    static ArrayList<NaviPoiList> cache_vstDest;

    public ArrayList<NaviPoiList> vstStart = null;
    public ArrayList<NaviPoiList> vstDest = null;

    public NaviBusOrDiveListRsp() {
    }

    public NaviBusOrDiveListRsp(ArrayList<NaviPoiList> vstStart, ArrayList<NaviPoiList> vstDest) {
        this.vstStart = vstStart;
        this.vstDest = vstDest;
    }

    public String className() {
        return "TIRI.NaviBusOrDiveListRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NaviBusOrDiveListRsp)) {
            return false;
        }
        NaviBusOrDiveListRsp t = (NaviBusOrDiveListRsp) o;
        return JceUtil.equals(this.vstStart, t.vstStart)
                && JceUtil.equals(this.vstDest, t.vstDest);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vstStart != null) {
            _os.write(this.vstStart, 0);
        }
        if (this.vstDest != null) {
            _os.write(this.vstDest, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The template for tag 0 is built only on the first call.
        if (cache_vstStart == null) {
            cache_vstStart = new ArrayList<NaviPoiList>();
            cache_vstStart.add(new NaviPoiList());
        }
        this.vstStart = (ArrayList<NaviPoiList>) _is.read(cache_vstStart, 0, false);
        if (cache_vstDest == null) {
            cache_vstDest = new ArrayList<NaviPoiList>();
            cache_vstDest.add(new NaviPoiList());
        }
        // Tag 1 is read after tag 0, in the same order that writeTo uses.
        this.vstDest = (ArrayList<NaviPoiList>) _is.read(cache_vstDest, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vstStart, "vstStart");
        _ds.display(this.vstDest, "vstDest");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vstStart, true);
        _ds.displaySimple(this.vstDest, false);
    }
}
