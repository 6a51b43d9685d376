/*
 * Identifies one reported app by package name and version code, serialized under JCE tags 0 and 1
 * and read back under the same tags.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One app in a folder report.
 */
public final class AppReport extends JceStruct implements Cloneable {
    public String sPackageName = "";
    public int iVersionCode = 0;

    public AppReport() {
    }

    public String className() {
        return "TRom.AppReport";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppReport)) {
            return false;
        }
        AppReport t = (AppReport) o;
        return JceUtil.equals(this.sPackageName, t.sPackageName)
                && JceUtil.equals(this.iVersionCode, t.iVersionCode);
    }

    @Override
    public int hashCode() {
        // Every instance shares this hash; equals does the field comparison.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null package name is skipped; the version code is written even when 0.
        if (this.sPackageName != null) {
            _os.write(this.sPackageName, 0);
        }
        _os.write(this.iVersionCode, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sPackageName = _is.readString(0, false);
        // A missing tag 1 keeps the current iVersionCode, so a fresh instance reads 0.
        this.iVersionCode = _is.read(this.iVersionCode, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sPackageName, "sPackageName");
        _ds.display(this.iVersionCode, "iVersionCode");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sPackageName, true);
        _ds.displaySimple(this.iVersionCode, false);
    }
}
