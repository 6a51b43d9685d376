/*
 * Holds a single string, sAppOrUrl, under tag 0, with a getter, a setter and the usual JCE write,
 * read, compare and print methods. A null value is not written, and readFrom reads the tag as
 * optional.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Action of a notification: an app or a URL.
 */
public final class NotifyActionParam extends JceStruct implements Cloneable {
    public String sAppOrUrl = "";

    public NotifyActionParam() {
    }

    public String className() {
        return "TRom.NotifyActionParam";
    }

    public String getSAppOrUrl() {
        return this.sAppOrUrl;
    }

    /**
     * Stores the value as given, including null. With null, writeTo emits nothing for this struct.
     */
    public void setSAppOrUrl(String sAppOrUrl) {
        this.sAppOrUrl = sAppOrUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotifyActionParam)) {
            return false;
        }
        NotifyActionParam t = (NotifyActionParam) o;
        return JceUtil.equals(this.sAppOrUrl, t.sAppOrUrl);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sAppOrUrl != null) {
            _os.write(this.sAppOrUrl, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The field is replaced by whatever readString returns for tag 0, because no fallback
        // value is passed.
        this.sAppOrUrl = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sAppOrUrl, "sAppOrUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sAppOrUrl, false);
    }
}
