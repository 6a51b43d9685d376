/*
 * Wraps a single name string at tag 0 as a JCE struct. The name is written only when non-null,
 * read back as optional, compared in equals and shown in both display forms; the class holds no
 * other state.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Cuisine of a restaurant.
 */
public final class MeishiInfoNode extends JceStruct implements Cloneable {
    public String sName = "";

    public MeishiInfoNode() {
    }

    public String className() {
        return "TIRI.MeishiInfoNode";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MeishiInfoNode)) {
            return false;
        }
        MeishiInfoNode t = (MeishiInfoNode) o;
        return JceUtil.equals(this.sName, t.sName);
    }

    @Override
    public int hashCode() {
        // All instances share one hash based on the class name, which is consistent with equals.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sName != null) {
            _os.write(this.sName, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sName = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sName, "sName");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sName, false);
    }
}
