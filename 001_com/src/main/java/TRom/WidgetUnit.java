/*
 * Carries one string, sUri, as JCE tag 0. writeTo omits it when null, and readFrom reads tag 0
 * back as not required. equals compares sUri, while hashCode uses only the class name, so any two
 * instances hash alike whatever their URI.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Widget of a layout.
 */
public final class WidgetUnit extends JceStruct implements Cloneable {
    /**
     * Empty by default, so a fresh instance still writes tag 0.
     */
    public String sUri = "";

    public WidgetUnit() {
    }

    public String className() {
        return "TRom.WidgetUnit";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WidgetUnit)) {
            return false;
        }
        WidgetUnit t = (WidgetUnit) o;
        return JceUtil.equals(this.sUri, t.sUri);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sUri != null) {
            _os.write(this.sUri, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No fallback value is passed, so the field takes whatever the reader returns for tag 0,
        // not its previous value.
        this.sUri = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sUri, "sUri");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sUri, false);
    }
}
