/*
 * Decodes the push server's reply: a byte cReqId under tag 0 and a list of PushMsgInfo entries
 * under tag 1. readFrom uses a shared one-element list holding an empty PushMsgInfo as the element
 * template. writeTo omits the list when it is null. equals compares both fields, while hashCode
 * depends only on the class name.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * The push server's answer to a poll: the messages waiting for this device.
 */
public final class PushRsp extends JceStruct implements Cloneable {
    static ArrayList<PushMsgInfo> cache_vPushMsg;

    public byte cReqId = 0;
    public ArrayList<PushMsgInfo> vPushMsg = null;

    public PushRsp() {
    }

    /**
     * The list is kept by reference. A null list is allowed, and then only cReqId is written.
     */
    public PushRsp(byte cReqId, ArrayList<PushMsgInfo> vPushMsg) {
        this.cReqId = cReqId;
        this.vPushMsg = vPushMsg;
    }

    public String className() {
        return "TRom.PushRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushRsp)) {
            return false;
        }
        PushRsp t = (PushRsp) o;
        return JceUtil.equals(this.cReqId, t.cReqId)
                && JceUtil.equals(this.vPushMsg, t.vPushMsg);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.cReqId, 0);
        if (this.vPushMsg != null) {
            _os.write(this.vPushMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.cReqId = _is.read(this.cReqId, 0, false);
        // The template is built on the first decode and reused afterwards. Its single PushMsgInfo
        // is there only so the stream can tell what type the entries of tag 1 have.
        if (cache_vPushMsg == null) {
            cache_vPushMsg = new ArrayList<PushMsgInfo>();
            cache_vPushMsg.add(new PushMsgInfo());
        }
        this.vPushMsg = (ArrayList<PushMsgInfo>) _is.read(cache_vPushMsg, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.cReqId, "cReqId");
        _ds.display(this.vPushMsg, "vPushMsg");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.cReqId, true);
        _ds.displaySimple(this.vPushMsg, false);
    }
}
