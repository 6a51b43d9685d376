/*
 * Pairs a package name with a matched folder id and folder name, written under JCE tags 0 to 2 and
 * read back under the same tags. Tag numbers in writeTo and readFrom must match field for field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Category folder matched for one package.
 */
public final class AppCateYYB extends JceStruct implements Cloneable {
    public String sPkgName = "";
    public int iMatchFid = 0;
    public String sMatchName = "";

    public AppCateYYB() {
    }

    public String className() {
        return "TRom.AppCateYYB";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppCateYYB)) {
            return false;
        }
        AppCateYYB t = (AppCateYYB) o;
        return JceUtil.equals(this.sPkgName, t.sPkgName)
                && JceUtil.equals(this.iMatchFid, t.iMatchFid)
                && JceUtil.equals(this.sMatchName, t.sMatchName);
    }

    @Override
    public int hashCode() {
        // Constant per class, consistent with equals since equal objects always hash alike.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // sPkgName and sMatchName are omitted when null; iMatchFid is written even at 0.
        if (this.sPkgName != null) {
            _os.write(this.sPkgName, 0);
        }
        _os.write(this.iMatchFid, 1);
        if (this.sMatchName != null) {
            _os.write(this.sMatchName, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The reads are not required: a missing iMatchFid tag keeps the current value, while both
        // string fields are reassigned from readString every time.
        this.sPkgName = _is.readString(0, false);
        this.iMatchFid = _is.read(this.iMatchFid, 1, false);
        this.sMatchName = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sPkgName, "sPkgName");
        _ds.display(this.iMatchFid, "iMatchFid");
        _ds.display(this.sMatchName, "sMatchName");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sPkgName, true);
        _ds.displaySimple(this.iMatchFid, true);
        _ds.displaySimple(this.sMatchName, false);
    }
}
