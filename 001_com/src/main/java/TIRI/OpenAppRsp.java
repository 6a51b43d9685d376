/*
 * Describes a request to open an app: an int sub command, an app name and an int match type under
 * JCE tags 0 to 2. It has the same layout as OpenAppOrUrlRsp without the URL, so the match type
 * moves from tag 3 there to tag 2 here. Changing either tag breaks peers that decode by number.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Open an app.
 */
public final class OpenAppRsp extends JceStruct implements Cloneable {
    /**
     * Public fields with no argument constructor. Callers assign them directly before encoding.
     */
    public int iSubCmd = 0;
    public String sAppName = "";
    public int iAppNameMatchType = 0;

    public OpenAppRsp() {
    }

    public String className() {
        return "TIRI.OpenAppRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OpenAppRsp)) {
            return false;
        }
        OpenAppRsp t = (OpenAppRsp) o;
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.sAppName, t.sAppName)
                && JceUtil.equals(this.iAppNameMatchType, t.iAppNameMatchType);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both ints are always written. sAppName is skipped when null.
        _os.write(this.iSubCmd, 0);
        if (this.sAppName != null) {
            _os.write(this.sAppName, 1);
        }
        _os.write(this.iAppNameMatchType, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads in tag order 0, 1, 2. A missing int tag leaves that field as it was before the
        // call.
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.sAppName = _is.readString(1, false);
        this.iAppNameMatchType = _is.read(this.iAppNameMatchType, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.sAppName, "sAppName");
        _ds.display(this.iAppNameMatchType, "iAppNameMatchType");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.sAppName, true);
        _ds.displaySimple(this.iAppNameMatchType, false);
    }
}
