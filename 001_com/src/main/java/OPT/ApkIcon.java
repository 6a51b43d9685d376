/*
 * Holds one icon record as three tagged fields and converts it to and from the JCE wire format.
 * writeTo emits tags 0 to 2 in order, readFrom reads the same tags back, and the display methods
 * render the same fields as text. Sender and receiver match on these tag numbers, not on field
 * names, so changing a tag breaks decoding by the other side.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * HD icon of one app: version, download URL and file size.
 */
public final class ApkIcon extends JceStruct implements Cloneable {
    public int iIconVersionCode = 0;
    public String sIconUrl = "";
    public int iFileSize = 0;

    public ApkIcon() {
    }

    public String className() {
        return "OPT.ApkIcon";
    }

    public String getSIconUrl() {
        return this.sIconUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApkIcon)) {
            return false;
        }
        ApkIcon t = (ApkIcon) o;
        return JceUtil.equals(this.iIconVersionCode, t.iIconVersionCode)
                && JceUtil.equals(this.sIconUrl, t.sIconUrl)
                && JceUtil.equals(this.iFileSize, t.iFileSize);
    }

    @Override
    public int hashCode() {
        // Every ApkIcon gets the same hash, taken from className, so equal objects always hash
        // alike even though equals compares all three fields.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iIconVersionCode, 0);
        // A null URL is left out entirely, so tag 1 is absent from the output; the two ints are
        // always written.
        if (this.sIconUrl != null) {
            _os.write(this.sIconUrl, 1);
        }
        _os.write(this.iFileSize, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iIconVersionCode = _is.read(this.iIconVersionCode, 0, false);
        this.sIconUrl = _is.readString(1, false);
        this.iFileSize = _is.read(this.iFileSize, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iIconVersionCode, "iIconVersionCode");
        _ds.display(this.sIconUrl, "sIconUrl");
        _ds.display(this.iFileSize, "iFileSize");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iIconVersionCode, true);
        _ds.displaySimple(this.sIconUrl, true);
        _ds.displaySimple(this.iFileSize, false);
    }
}
