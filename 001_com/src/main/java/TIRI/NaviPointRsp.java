/*
 * Wraps a list of NaviPoiList points under tag 0 for JCE encoding and decoding. Decoding hands the
 * stream a one-element template list held in a static field, and that template sets the element
 * type to build.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Places found.
 */
public final class NaviPointRsp extends JceStruct implements Cloneable {
    /**
     * A template only. It is built on the first readFrom and then shared by all instances; its
     * single default NaviPoiList tells the stream the element type. Callers never receive this
     * list.
     */
    static ArrayList<NaviPoiList> cache_vstPoint;

    public ArrayList<NaviPoiList> vstPoint = null;

    public NaviPointRsp() {
    }

    public NaviPointRsp(ArrayList<NaviPoiList> vstPoint) {
        this.vstPoint = vstPoint;
    }

    public String className() {
        return "TIRI.NaviPointRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NaviPointRsp)) {
            return false;
        }
        NaviPointRsp t = (NaviPointRsp) o;
        return JceUtil.equals(this.vstPoint, t.vstPoint);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null list is skipped, so the reader sees tag 0 as absent.
        if (this.vstPoint != null) {
            _os.write(this.vstPoint, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The template is made lazily, once, and reused by later reads of any instance.
        if (cache_vstPoint == null) {
            cache_vstPoint = new ArrayList<NaviPoiList>();
            cache_vstPoint.add(new NaviPoiList());
        }
        // The false flag marks tag 0 as optional, so a stream without it does not raise an error.
        this.vstPoint = (ArrayList<NaviPoiList>) _is.read(cache_vstPoint, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vstPoint, "vstPoint");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vstPoint, false);
    }
}
