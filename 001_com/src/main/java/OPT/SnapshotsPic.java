/*
 * Holds one url string under tag 0, written only when it is non-null and read back with
 * readString.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One screenshot of an app.
 */
public final class SnapshotsPic extends JceStruct implements Cloneable {
    public String url = "";

    public SnapshotsPic() {
    }

    public String className() {
        return "OPT.SnapshotsPic";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SnapshotsPic)) {
            return false;
        }
        SnapshotsPic t = (SnapshotsPic) o;
        return JceUtil.equals(this.url, t.url);
    }

    @Override
    public int hashCode() {
        // Same hash for all instances: the class name's.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.url != null) {
            _os.write(this.url, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString has no fallback, so the field's initial value is not kept when tag 0 is
        // absent.
        this.url = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.url, "url");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The only field passes false, so no separator is appended after it.
        _ds.displaySimple(this.url, false);
    }
}
