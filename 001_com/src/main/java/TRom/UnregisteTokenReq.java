/*
 * Encodes the release of an app's push token as four optional tagged fields: sAppId (0), sToken
 * (1), sQua (2) and vGuid (3). It matches RegisteTokenReq with sToken inserted at tag 1, which
 * moves sQua and vGuid up by one tag compared with that class. The setters fill the fields, and
 * writeTo skips any that are null. readFrom reads the strings directly and reads vGuid through a
 * shared one-byte array template.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Gives an app's push token back.
 */
public final class UnregisteTokenReq extends JceStruct implements Cloneable {
    /**
     * This is separate from the field of the same name in RegisteTokenReq. Each class keeps its
     * own template, and this one is created on the first readFrom here.
     */
    static byte[] cache_vGuid;

    public String sAppId = "";
    public String sToken = "";
    public String sQua = "";
    public byte[] vGuid = null;

    public UnregisteTokenReq() {
    }

    public String className() {
        return "TRom.UnregisteTokenReq";
    }

    public void setSAppId(String sAppId) {
        this.sAppId = sAppId;
    }

    public void setSToken(String sToken) {
        this.sToken = sToken;
    }

    public void setSQua(String sQua) {
        this.sQua = sQua;
    }

    public void setVGuid(byte[] vGuid) {
        this.vGuid = vGuid;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UnregisteTokenReq)) {
            return false;
        }
        UnregisteTokenReq t = (UnregisteTokenReq) o;
        // All four fields must match for two requests to be equal, whereas hashCode is the same
        // for every instance.
        return JceUtil.equals(this.sAppId, t.sAppId)
                && JceUtil.equals(this.sToken, t.sToken)
                && JceUtil.equals(this.sQua, t.sQua)
                && JceUtil.equals(this.vGuid, t.vGuid);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sAppId != null) {
            _os.write(this.sAppId, 0);
        }
        if (this.sToken != null) {
            _os.write(this.sToken, 1);
        }
        if (this.sQua != null) {
            _os.write(this.sQua, 2);
        }
        if (this.vGuid != null) {
            // vGuid is tag 3 here but tag 2 in RegisteTokenReq, so each stream must be read back
            // by the class that wrote it.
            _os.write(this.vGuid, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sAppId = _is.readString(0, false);
        this.sToken = _is.readString(1, false);
        this.sQua = _is.readString(2, false);
        if (cache_vGuid == null) {
            cache_vGuid = new byte[1];
        }
        this.vGuid = _is.read(cache_vGuid, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sAppId, "sAppId");
        _ds.display(this.sToken, "sToken");
        _ds.display(this.sQua, "sQua");
        _ds.display(this.vGuid, "vGuid");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sAppId, true);
        _ds.displaySimple(this.sToken, true);
        _ds.displaySimple(this.sQua, true);
        _ds.displaySimple(this.vGuid, false);
    }
}
