/*
 * Carries one command as JCE fields: a sequence string at tag 0, an int command type at tag 1, a
 * report flag at tag 2 and a byte payload at tag 3. writeTo and readFrom use identical tags. The
 * payload is moved as raw bytes and is not interpreted by this class.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Pushed command for the client, with a sequence number to report the result under.
 */
public final class Command extends JceStruct implements Cloneable {
    /**
     * One-byte array used only as a type template for reading tag 3; the decoded payload comes
     * from the stream, not from this array.
     */
    static byte[] cache_vbData;

    public String sSeq = "";
    public int eCmdType = 0;
    public boolean bReportResult = false;
    public byte[] vbData = null;

    public Command() {
    }

    public String className() {
        return "OPT.Command";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Command)) {
            return false;
        }
        Command t = (Command) o;
        return JceUtil.equals(this.sSeq, t.sSeq)
                && JceUtil.equals(this.eCmdType, t.eCmdType)
                && JceUtil.equals(this.bReportResult, t.bReportResult)
                && JceUtil.equals(this.vbData, t.vbData);
    }

    @Override
    public int hashCode() {
        // Same hash for every command, taken from className.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sSeq != null) {
            _os.write(this.sSeq, 0);
        }
        // eCmdType and bReportResult are always written; sSeq and vbData only when non-null.
        _os.write(this.eCmdType, 1);
        _os.write(this.bReportResult, 2);
        if (this.vbData != null) {
            _os.write(this.vbData, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sSeq = _is.readString(0, false);
        this.eCmdType = _is.read(this.eCmdType, 1, false);
        this.bReportResult = _is.read(this.bReportResult, 2, false);
        // Created once, on the first decode, and shared by every Command.
        if (cache_vbData == null) {
            cache_vbData = new byte[1];
        }
        this.vbData = _is.read(cache_vbData, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sSeq, "sSeq");
        _ds.display(this.eCmdType, "eCmdType");
        _ds.display(this.bReportResult, "bReportResult");
        _ds.display(this.vbData, "vbData");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sSeq, true);
        _ds.displaySimple(this.eCmdType, true);
        _ds.displaySimple(this.bReportResult, true);
        // The payload is last, so it is the only field whose flag is false.
        _ds.displaySimple(this.vbData, false);
    }
}
