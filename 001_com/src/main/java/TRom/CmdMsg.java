/*
 * Carries a command string under tag 0 and its parameter bytes under tag 1. writeTo skips either
 * one when it is null. readFrom reads both back, using a static byte array as the template that
 * marks tag 1 as bytes.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Pushed command with its encoded parameter.
 */
public final class CmdMsg extends JceStruct implements Cloneable {
    static byte[] cache_vCmdParam;

    public String sCmd = "";
    public byte[] vCmdParam = null;

    public CmdMsg() {
    }

    public String className() {
        return "TRom.CmdMsg";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CmdMsg)) {
            return false;
        }
        CmdMsg t = (CmdMsg) o;
        return JceUtil.equals(this.sCmd, t.sCmd)
                && JceUtil.equals(this.vCmdParam, t.vCmdParam);
    }

    @Override
    public int hashCode() {
        // Constant per class, so equal messages always hash alike.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sCmd != null) {
            _os.write(this.sCmd, 0);
        }
        if (this.vCmdParam != null) {
            _os.write(this.vCmdParam, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sCmd = _is.readString(0, false);
        if (cache_vCmdParam == null) {
            // The one-byte template is created on the first read and shared by all instances.
            cache_vCmdParam = new byte[1];
        }
        // The field is replaced by what the stream returns for tag 1, not filled into the
        // template.
        this.vCmdParam = _is.read(cache_vCmdParam, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sCmd, "sCmd");
        _ds.display(this.vCmdParam, "vCmdParam");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sCmd, true);
        _ds.displaySimple(this.vCmdParam, false);
    }
}
