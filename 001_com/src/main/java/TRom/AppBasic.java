/*
 * Carries one app's package, class and display names plus two int type codes. writeTo serializes
 * them under JCE tags 0 to 4, and readFrom reads them back under the same tags. display prints
 * each field with its name, while displaySimple prints the values only.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * An installed app as the layout requests name it.
 */
public final class AppBasic extends JceStruct implements Cloneable {
    public String sPackageName = "";
    public String sClassName = "";
    public String sAppName = "";
    public int eAppType = 0;
    public int eIntentType = 0;

    public AppBasic() {
    }

    public String className() {
        return "TRom.AppBasic";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppBasic)) {
            return false;
        }
        AppBasic t = (AppBasic) o;
        return JceUtil.equals(this.sPackageName, t.sPackageName)
                && JceUtil.equals(this.sClassName, t.sClassName)
                && JceUtil.equals(this.sAppName, t.sAppName)
                && JceUtil.equals(this.eAppType, t.eAppType)
                && JceUtil.equals(this.eIntentType, t.eIntentType);
    }

    @Override
    public int hashCode() {
        // Same hash for every instance, which stays consistent with equals because equals alone
        // compares the fields.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null strings are skipped, leaving their tag absent; the two ints are always written.
        if (this.sPackageName != null) {
            _os.write(this.sPackageName, 0);
        }
        if (this.sClassName != null) {
            _os.write(this.sClassName, 1);
        }
        if (this.sAppName != null) {
            _os.write(this.sAppName, 2);
        }
        _os.write(this.eAppType, 3);
        _os.write(this.eIntentType, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each string field is assigned whatever readString returns for its tag. The ""
        // initializer is therefore replaced on every read, even when the tag is missing.
        this.sPackageName = _is.readString(0, false);
        this.sClassName = _is.readString(1, false);
        this.sAppName = _is.readString(2, false);
        // For a missing int tag the current value is passed back, so a fresh instance reads 0.
        this.eAppType = _is.read(this.eAppType, 3, false);
        this.eIntentType = _is.read(this.eIntentType, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sPackageName, "sPackageName");
        _ds.display(this.sClassName, "sClassName");
        _ds.display(this.sAppName, "sAppName");
        _ds.display(this.eAppType, "eAppType");
        _ds.display(this.eIntentType, "eIntentType");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sPackageName, true);
        _ds.displaySimple(this.sClassName, true);
        _ds.displaySimple(this.sAppName, true);
        _ds.displaySimple(this.eAppType, true);
        _ds.displaySimple(this.eIntentType, false);
    }
}
