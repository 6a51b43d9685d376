/*
 * Encodes one app message as three JCE fields: an int app id at tag 0 and two strings at tags 1
 * and 2. writeTo and readFrom must keep the same tag for each field, because the other side
 * matches on tags, not on the order of declaration.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Message for one app icon: corner text and the parameter handed to the app.
 */
public final class AppMsg extends JceStruct implements Cloneable {
    public int iAppId = 0;
    public String sIconText = "";
    public String sParam4App = "";

    public AppMsg() {
    }

    public String className() {
        return "OPT.AppMsg";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppMsg)) {
            return false;
        }
        AppMsg t = (AppMsg) o;
        return JceUtil.equals(this.iAppId, t.iAppId)
                && JceUtil.equals(this.sIconText, t.sIconText)
                && JceUtil.equals(this.sParam4App, t.sParam4App);
    }

    @Override
    public int hashCode() {
        // One shared hash, from className, for all instances; equality still depends on all three
        // fields.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // iAppId is always written, even when 0. The strings are omitted when null, so a receiver
        // finds their tags absent.
        _os.write(this.iAppId, 0);
        if (this.sIconText != null) {
            _os.write(this.sIconText, 1);
        }
        if (this.sParam4App != null) {
            _os.write(this.sParam4App, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current iAppId is passed as the value to keep when tag 0 is missing.
        this.iAppId = _is.read(this.iAppId, 0, false);
        this.sIconText = _is.readString(1, false);
        this.sParam4App = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iAppId, "iAppId");
        _ds.display(this.sIconText, "sIconText");
        _ds.display(this.sParam4App, "sParam4App");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iAppId, true);
        _ds.displaySimple(this.sIconText, true);
        _ds.displaySimple(this.sParam4App, false);
    }
}
