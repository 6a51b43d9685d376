/*
 * Carries one URL string under JCE tag 0. A null URL encodes to an empty struct, and reading that
 * back sets the field to whatever readString returns for a missing tag.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Open a URL.
 */
public final class OpenUrlRsp extends JceStruct implements Cloneable {
    /**
     * Starts as an empty string, which is written. Only null is skipped.
     */
    public String sURL = "";

    public OpenUrlRsp() {
    }

    public String className() {
        return "TIRI.OpenUrlRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OpenUrlRsp)) {
            return false;
        }
        OpenUrlRsp t = (OpenUrlRsp) o;
        return JceUtil.equals(this.sURL, t.sURL);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sURL != null) {
            _os.write(this.sURL, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No default is supplied, so the previous value is not kept when tag 0 is missing.
        this.sURL = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sURL, "sURL");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sURL, false);
    }
}
