/*
 * Describes one storage root: a type code, the root path string, and its total and used amounts,
 * under tags 0 to 3. It is the element type of the storage report's root list. writeTo and
 * readFrom keep the same tag for each field so both ends decode alike, and equals compares all
 * four fields.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One storage root and its use.
 */
public final class QubeRootPathInfo extends JceStruct implements Cloneable {
    public int eRootPathType = 0;
    public String sRootPath = "";
    public long iStorageTotal = 0L;
    public long iStorageUsed = 0L;

    public QubeRootPathInfo() {
    }

    public String className() {
        return "OPT.QubeRootPathInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QubeRootPathInfo)) {
            return false;
        }
        QubeRootPathInfo t = (QubeRootPathInfo) o;
        return JceUtil.equals(this.eRootPathType, t.eRootPathType)
                && JceUtil.equals(this.sRootPath, t.sRootPath)
                && JceUtil.equals(this.iStorageTotal, t.iStorageTotal)
                && JceUtil.equals(this.iStorageUsed, t.iStorageUsed);
    }

    @Override
    public int hashCode() {
        // All instances share the hash of the class name, consistent with equals.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eRootPathType, 0);
        // Only the path can be null, so it is the only tag that may be missing from the output;
        // the numbers are always written.
        if (this.sRootPath != null) {
            _os.write(this.sRootPath, 1);
        }
        _os.write(this.iStorageTotal, 2);
        _os.write(this.iStorageUsed, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eRootPathType = _is.read(this.eRootPathType, 0, false);
        // readString has no fallback argument, so a missing tag 1 does not keep the field's
        // initial value.
        this.sRootPath = _is.readString(1, false);
        this.iStorageTotal = _is.read(this.iStorageTotal, 2, false);
        this.iStorageUsed = _is.read(this.iStorageUsed, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eRootPathType, "eRootPathType");
        _ds.display(this.sRootPath, "sRootPath");
        _ds.display(this.iStorageTotal, "iStorageTotal");
        _ds.display(this.iStorageUsed, "iStorageUsed");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.eRootPathType, true);
        _ds.displaySimple(this.sRootPath, true);
        _ds.displaySimple(this.iStorageTotal, true);
        _ds.displaySimple(this.iStorageUsed, false);
    }
}
