/*
 * Carries one pushed message: sAppId (tag 0), iMsgId (1), iMsgType (2), the raw bytes vData (3)
 * and bReSend (4). PushRsp holds a list of these. writeTo skips only a null sAppId or vData.
 * readFrom reads every tag as optional and uses a shared one-byte array as the template for vData.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One message the push server hands to an app.
 */
public final class PushMsgInfo extends JceStruct implements Cloneable {
    /**
     * A one-byte array created on the first read and shared by all instances. It is passed to the
     * stream as the byte-array template, and vData is set to whatever the read returns.
     */
    static byte[] cache_vData;

    public String sAppId = "";
    public int iMsgId = 0;
    public int iMsgType = 0;
    public byte[] vData = null;
    public boolean bReSend = false;

    public PushMsgInfo() {
    }

    public PushMsgInfo(String sAppId, int iMsgId, int iMsgType, byte[] vData, boolean bReSend) {
        this.sAppId = sAppId;
        this.iMsgId = iMsgId;
        this.iMsgType = iMsgType;
        // The array is kept by reference, so any later change the caller makes to it shows up in
        // what writeTo sends.
        this.vData = vData;
        this.bReSend = bReSend;
    }

    public String className() {
        return "TRom.PushMsgInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushMsgInfo)) {
            return false;
        }
        PushMsgInfo t = (PushMsgInfo) o;
        return JceUtil.equals(this.sAppId, t.sAppId)
                && JceUtil.equals(this.iMsgId, t.iMsgId)
                && JceUtil.equals(this.iMsgType, t.iMsgType)
                && JceUtil.equals(this.vData, t.vData)
                && JceUtil.equals(this.bReSend, t.bReSend);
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
        _os.write(this.iMsgId, 1);
        _os.write(this.iMsgType, 2);
        if (this.vData != null) {
            _os.write(this.vData, 3);
        }
        // bReSend is always written, so a decoder sees an explicit false rather than a missing
        // tag.
        _os.write(this.bReSend, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sAppId = _is.readString(0, false);
        this.iMsgId = _is.read(this.iMsgId, 1, false);
        this.iMsgType = _is.read(this.iMsgType, 2, false);
        if (cache_vData == null) {
            cache_vData = new byte[1];
        }
        this.vData = _is.read(cache_vData, 3, false);
        this.bReSend = _is.read(this.bReSend, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sAppId, "sAppId");
        _ds.display(this.iMsgId, "iMsgId");
        _ds.display(this.iMsgType, "iMsgType");
        _ds.display(this.vData, "vData");
        _ds.display(this.bReSend, "bReSend");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sAppId, true);
        _ds.displaySimple(this.iMsgId, true);
        _ds.displaySimple(this.iMsgType, true);
        _ds.displaySimple(this.vData, true);
        _ds.displaySimple(this.bReSend, false);
    }
}
