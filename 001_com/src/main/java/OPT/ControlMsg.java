/*
 * Encodes one control message with the same layout as Command: a sequence string at tag 0, an int
 * control type at tag 1, a report flag at tag 2 and a byte payload at tag 3. writeTo skips null
 * references, and readFrom reads the payload through a shared one-byte template array.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Pushed control message (for example trace-log switches), encoded in vbData.
 */
public final class ControlMsg extends JceStruct implements Cloneable {
    /**
     * Type template for tag 3, created lazily and shared across instances; each message keeps the
     * array the stream returns.
     */
    static byte[] cache_vbData;

    public String sSeq = "";
    public int eCtrlType = 0;
    public boolean bReportResult = false;
    public byte[] vbData = null;

    public ControlMsg() {
    }

    public String className() {
        return "OPT.ControlMsg";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ControlMsg)) {
            return false;
        }
        ControlMsg t = (ControlMsg) o;
        return JceUtil.equals(this.sSeq, t.sSeq)
                && JceUtil.equals(this.eCtrlType, t.eCtrlType)
                && JceUtil.equals(this.bReportResult, t.bReportResult)
                && JceUtil.equals(this.vbData, t.vbData);
    }

    @Override
    public int hashCode() {
        // All control messages hash alike, from className.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sSeq != null) {
            _os.write(this.sSeq, 0);
        }
        // Both primitives are written unconditionally, so a receiver always finds tags 1 and 2.
        _os.write(this.eCtrlType, 1);
        _os.write(this.bReportResult, 2);
        if (this.vbData != null) {
            _os.write(this.vbData, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sSeq = _is.readString(0, false);
        // eCtrlType and bReportResult pass their current values, which they keep if their tags are
        // missing.
        this.eCtrlType = _is.read(this.eCtrlType, 1, false);
        this.bReportResult = _is.read(this.bReportResult, 2, false);
        if (cache_vbData == null) {
            cache_vbData = new byte[1];
        }
        this.vbData = _is.read(cache_vbData, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sSeq, "sSeq");
        _ds.display(this.eCtrlType, "eCtrlType");
        _ds.display(this.bReportResult, "bReportResult");
        _ds.display(this.vbData, "vbData");
    }

    /**
     * vbData is the last field, so only its call passes false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sSeq, true);
        _ds.displaySimple(this.eCtrlType, true);
        _ds.displaySimple(this.bReportResult, true);
        _ds.displaySimple(this.vbData, false);
    }
}
