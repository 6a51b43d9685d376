/*
 * Describes a request to open an app or a URL: an int sub command, an app name, a URL string and
 * an int match type under JCE tags 0 to 3. The ints are always written and the strings only when
 * non-null. OpenAppRsp uses the same names with different tags. Here iAppNameMatchType is at tag
 * 3, while there it is at tag 2, so bytes from one cannot be decoded as the other.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Open an app or a URL.
 */
public final class OpenAppOrUrlRsp extends JceStruct implements Cloneable {
    /**
     * Fields are public and set directly, since the only constructor takes no arguments.
     */
    public int iSubCmd = 0;
    public String sAppName = "";
    public String sURL = "";
    public int iAppNameMatchType = 0;

    public OpenAppOrUrlRsp() {
    }

    public String className() {
        return "TIRI.OpenAppOrUrlRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OpenAppOrUrlRsp)) {
            return false;
        }
        OpenAppOrUrlRsp t = (OpenAppOrUrlRsp) o;
        // All four fields take part, so a change to the match type alone makes two instances
        // unequal.
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.sAppName, t.sAppName)
                && JceUtil.equals(this.sURL, t.sURL)
                && JceUtil.equals(this.iAppNameMatchType, t.iAppNameMatchType);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The sub command goes first at tag 0, and readFrom expects it there.
        _os.write(this.iSubCmd, 0);
        if (this.sAppName != null) {
            _os.write(this.sAppName, 1);
        }
        if (this.sURL != null) {
            _os.write(this.sURL, 2);
        }
        // Always written, even when it is zero, so a reader always finds tag 3.
        _os.write(this.iAppNameMatchType, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The int reads pass the current values as defaults. If tag 3 is missing,
        // iAppNameMatchType keeps its value from before the read.
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.sAppName = _is.readString(1, false);
        this.sURL = _is.readString(2, false);
        this.iAppNameMatchType = _is.read(this.iAppNameMatchType, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.sAppName, "sAppName");
        _ds.display(this.sURL, "sURL");
        _ds.display(this.iAppNameMatchType, "iAppNameMatchType");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.sAppName, true);
        _ds.displaySimple(this.sURL, true);
        _ds.displaySimple(this.iAppNameMatchType, false);
    }
}
