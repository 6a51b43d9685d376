/*
 * Wraps a single version number that is written to and read from JCE tag 0. Set it with
 * setIUriTemplateVer or through the public field before writeTo; equals compares only that number.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Versions the client holds for hot-word search.
 */
public final class SearchCtrlInfo extends JceStruct implements Cloneable {
    public int iUriTemplateVer = 0;

    public SearchCtrlInfo() {
    }

    public String className() {
        return "TIRI.SearchCtrlInfo";
    }

    public void setIUriTemplateVer(int iUriTemplateVer) {
        this.iUriTemplateVer = iUriTemplateVer;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchCtrlInfo)) {
            return false;
        }
        SearchCtrlInfo t = (SearchCtrlInfo) o;
        return JceUtil.equals(this.iUriTemplateVer, t.iUriTemplateVer);
    }

    @Override
    public int hashCode() {
        // All instances share this hash, which is derived from the class name rather than the
        // field, so equal objects always hash alike.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iUriTemplateVer, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // When tag 0 is missing, the version stays at its current value, which is initially 0.
        this.iUriTemplateVer = _is.read(this.iUriTemplateVer, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iUriTemplateVer, "iUriTemplateVer");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iUriTemplateVer, false);
    }
}
