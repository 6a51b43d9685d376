/*
 * Holds an encyclopedia page URL and a picture URL as JCE tags 0 and 1. Each is written only when
 * non-null and read back as an optional string, and display and displaySimple print them in tag
 * order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Encyclopedia answer.
 */
public final class BaikeRsp extends JceStruct implements Cloneable {
    public String sPageUrl = "";
    public String sPicUrl = "";

    public BaikeRsp() {
    }

    public String className() {
        return "TIRI.BaikeRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaikeRsp)) {
            return false;
        }
        BaikeRsp t = (BaikeRsp) o;
        // Both comparisons go through JceUtil, so two answers whose sPicUrl is null on both sides
        // are equal when their page URLs match.
        return JceUtil.equals(this.sPageUrl, t.sPageUrl)
                && JceUtil.equals(this.sPicUrl, t.sPicUrl);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sPageUrl != null) {
            _os.write(this.sPageUrl, 0);
        }
        if (this.sPicUrl != null) {
            _os.write(this.sPicUrl, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Neither tag is required, so an answer that carries only a page URL, or nothing at all,
        // still decodes.
        this.sPageUrl = _is.readString(0, false);
        this.sPicUrl = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sPageUrl, "sPageUrl");
        _ds.display(this.sPicUrl, "sPicUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sPageUrl, true);
        _ds.displaySimple(this.sPicUrl, false);
    }
}
