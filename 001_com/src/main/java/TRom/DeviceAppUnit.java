/*
 * Describes one app in a device layout by an int type and its package and class names, under JCE
 * tags 0 to 2 in both writeTo and readFrom.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * App of a device layout.
 */
public final class DeviceAppUnit extends JceStruct implements Cloneable {
    public int iType = 0;
    public String sPackageName = "";
    public String sClassName = "";

    public DeviceAppUnit() {
    }

    public String className() {
        return "TRom.DeviceAppUnit";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceAppUnit)) {
            return false;
        }
        DeviceAppUnit t = (DeviceAppUnit) o;
        return JceUtil.equals(this.iType, t.iType)
                && JceUtil.equals(this.sPackageName, t.sPackageName)
                && JceUtil.equals(this.sClassName, t.sClassName);
    }

    @Override
    public int hashCode() {
        // One hash for the whole class, consistent with equals.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // iType goes out even at 0; null names are skipped.
        _os.write(this.iType, 0);
        if (this.sPackageName != null) {
            _os.write(this.sPackageName, 1);
        }
        if (this.sClassName != null) {
            _os.write(this.sClassName, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A missing tag 0 keeps the current iType; the two strings are reassigned from readString
        // on every read.
        this.iType = _is.read(this.iType, 0, false);
        this.sPackageName = _is.readString(1, false);
        this.sClassName = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iType, "iType");
        _ds.display(this.sPackageName, "sPackageName");
        _ds.display(this.sClassName, "sClassName");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iType, true);
        _ds.displaySimple(this.sPackageName, true);
        _ds.displaySimple(this.sClassName, false);
    }
}
