/*
 * Wraps a list of YiyaTrailerInfo entries under JCE tag 0 and nothing else. Before reading,
 * readFrom sets up a one-element prototype list so the stream knows each entry is a
 * YiyaTrailerInfo. The entries are then encoded and decoded by that class's own methods.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * TV programmes.
 */
public final class YiyaTrailerList extends JceStruct implements Cloneable {
    /**
     * Static and shared by every instance; it is built on the first readFrom call and kept
     * afterwards.
     */
    static ArrayList<YiyaTrailerInfo> cache_vecTrailerInfo;

    public ArrayList<YiyaTrailerInfo> vecTrailerInfo = null;

    public YiyaTrailerList() {
    }

    public String className() {
        return "TIRI.YiyaTrailerList";
    }

    /**
     * Returns the list field itself, so callers that change it change this object; the field
     * starts out null.
     */
    public ArrayList<YiyaTrailerInfo> getVecTrailerInfo() {
        return this.vecTrailerInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaTrailerList)) {
            return false;
        }
        YiyaTrailerList t = (YiyaTrailerList) o;
        return JceUtil.equals(this.vecTrailerInfo, t.vecTrailerInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vecTrailerInfo != null) {
            // A null list writes nothing at all, which leaves the encoded struct empty.
            _os.write(this.vecTrailerInfo, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vecTrailerInfo == null) {
            cache_vecTrailerInfo = new ArrayList<YiyaTrailerInfo>();
            cache_vecTrailerInfo.add(new YiyaTrailerInfo());
        }
        this.vecTrailerInfo = (ArrayList<YiyaTrailerInfo>) _is.read(cache_vecTrailerInfo, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vecTrailerInfo, "vecTrailerInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vecTrailerInfo, false);
    }
}
