/*
 * Wraps one pushed message as a one-byte type and an opaque byte body, under tags 0 and 1. writeTo
 * always writes the type and writes the body only when it is non-null. readFrom reads both back,
 * and equals compares both fields through JceUtil.equals.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One pushed message: its type and the encoded body (TipsMsg, Command, ControlMsg...).
 */
public final class PushData extends JceStruct implements Cloneable {
    static byte[] cache_vbData;

    public byte cMsgType = 0;
    public byte[] vbData = null;

    public PushData() {
    }

    public String className() {
        return "OPT.PushData";
    }

    public byte getCMsgType() {
        return this.cMsgType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushData)) {
            return false;
        }
        PushData t = (PushData) o;
        return JceUtil.equals(this.cMsgType, t.cMsgType)
                && JceUtil.equals(this.vbData, t.vbData);
    }

    @Override
    public int hashCode() {
        // The hash is the class name's, the same for every instance.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // cMsgType is a primitive byte, so it is always written, even as 0.
        _os.write(this.cMsgType, 0);
        if (this.vbData != null) {
            _os.write(this.vbData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.cMsgType = _is.read(this.cMsgType, 0, false);
        // The one-byte array only selects the byte-array form of read for tag 1. It is created on
        // first read and shared by all instances.
        if (cache_vbData == null) {
            cache_vbData = new byte[1];
        }
        this.vbData = _is.read(cache_vbData, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.cMsgType, "cMsgType");
        _ds.display(this.vbData, "vbData");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.cMsgType, true);
        _ds.displaySimple(this.vbData, false);
    }
}
