/*
 * Device info encoded over JCE: GUID bytes (tag 0), sQUA (tag 1) and sIMEI (tag 2). The setters
 * fill the fields, and writeTo emits each one only when it is non-null. readFrom reads the three
 * tags back in order, none required, using a shared one-byte prototype to read the array. LoginReq
 * in this package nests this struct as its tag 0. equals compares all three fields; hashCode
 * depends only on the class name.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Device info of the common service requests.
 */
public final class RomBaseInfo extends JceStruct implements Cloneable {
    static byte[] cache_vGUID;

    /**
     * Starts null, so tag 0 is left out until setVGUID is called. The two strings start empty and
     * are therefore always written.
     */
    public byte[] vGUID = null;
    public String sQUA = "";
    public String sIMEI = "";

    public RomBaseInfo() {
    }

    public String className() {
        return "TRom.common.RomBaseInfo";
    }

    public void setVGUID(byte[] vGUID) {
        this.vGUID = vGUID;
    }

    public void setSQUA(String sQUA) {
        this.sQUA = sQUA;
    }

    public void setSIMEI(String sIMEI) {
        this.sIMEI = sIMEI;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RomBaseInfo)) {
            return false;
        }
        RomBaseInfo t = (RomBaseInfo) o;
        return JceUtil.equals(this.vGUID, t.vGUID)
                && JceUtil.equals(this.sQUA, t.sQUA)
                && JceUtil.equals(this.sIMEI, t.sIMEI);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vGUID != null) {
            _os.write(this.vGUID, 0);
        }
        if (this.sQUA != null) {
            _os.write(this.sQUA, 1);
        }
        if (this.sIMEI != null) {
            _os.write(this.sIMEI, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vGUID == null) {
            cache_vGUID = new byte[1];
        }
        this.vGUID = _is.read(cache_vGUID, 0, false);
        // readString gets no fallback, so sQUA and sIMEI take whatever the reader returns, not
        // their previous values.
        this.sQUA = _is.readString(1, false);
        this.sIMEI = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGUID, "vGUID");
        _ds.display(this.sQUA, "sQUA");
        _ds.display(this.sIMEI, "sIMEI");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vGUID, true);
        _ds.displaySimple(this.sQUA, true);
        _ds.displaySimple(this.sIMEI, false);
    }
}
