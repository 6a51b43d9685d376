/*
 * Holds the token returned for a registration as one string under tag 0, with a getter, JCE write
 * and read, comparison and printing. A null token is not written. readFrom stores whatever
 * readString returns for the optional tag.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Push token given to an app.
 */
public final class RegisteTokenRsp extends JceStruct implements Cloneable {
    public String sToken = "";

    public RegisteTokenRsp() {
    }

    /**
     * Stores the token as given, and getSToken returns that same reference.
     */
    public RegisteTokenRsp(String sToken) {
        this.sToken = sToken;
    }

    public String className() {
        return "TRom.RegisteTokenRsp";
    }

    public String getSToken() {
        return this.sToken;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RegisteTokenRsp)) {
            return false;
        }
        RegisteTokenRsp t = (RegisteTokenRsp) o;
        return JceUtil.equals(this.sToken, t.sToken);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sToken != null) {
            _os.write(this.sToken, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The field is assigned on every read, even when tag 0 is absent, because readString takes
        // no fallback argument.
        this.sToken = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sToken, "sToken");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sToken, false);
    }
}
