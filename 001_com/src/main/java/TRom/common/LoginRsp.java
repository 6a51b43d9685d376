/*
 * Carries a byte array vGUID as JCE tag 0. writeTo omits it when it is null. readFrom reads tag 0
 * against a one-byte prototype array shared by all instances, and that prototype only tells the
 * reader the value type. The array-taking constructor stores the caller's array itself. equals
 * compares vGUID through JceUtil; hashCode uses only the class name.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * GUID given to the device.
 */
public final class LoginRsp extends JceStruct implements Cloneable {
    static byte[] cache_vGUID;

    public byte[] vGUID = null;

    public LoginRsp() {
    }

    public LoginRsp(byte[] vGUID) {
        this.vGUID = vGUID;
    }

    public String className() {
        return "TRom.common.LoginRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoginRsp)) {
            return false;
        }
        LoginRsp t = (LoginRsp) o;
        return JceUtil.equals(this.vGUID, t.vGUID);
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
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vGUID == null) {
            cache_vGUID = new byte[1];
        }
        // The result replaces vGUID outright; it is not written into the prototype.
        this.vGUID = _is.read(cache_vGUID, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGUID, "vGUID");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vGUID, false);
    }
}
