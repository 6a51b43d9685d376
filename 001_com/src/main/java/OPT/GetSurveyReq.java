/*
 * Builds a survey request from a byte array at tag 0, a string at tag 1 and a byte network type at
 * tag 2, and moves it through JCE in that tag order.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks for the current user survey.
 */
public final class GetSurveyReq extends JceStruct implements Cloneable {
    /**
     * One-byte template that tells the stream to read tag 0 as a byte array; it is created on the
     * first decode and shared by all instances.
     */
    static byte[] cache_vGuid;

    public byte[] vGuid = null;
    public String sQUA = "";
    public byte bNetType = 0;

    public GetSurveyReq() {
    }

    public String className() {
        return "OPT.GetSurveyReq";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GetSurveyReq)) {
            return false;
        }
        GetSurveyReq t = (GetSurveyReq) o;
        return JceUtil.equals(this.vGuid, t.vGuid)
                && JceUtil.equals(this.sQUA, t.sQUA)
                && JceUtil.equals(this.bNetType, t.bNetType);
    }

    @Override
    public int hashCode() {
        // className gives every request the same hash.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // vGuid and sQUA are left out when null; bNetType is always written, even at 0.
        if (this.vGuid != null) {
            _os.write(this.vGuid, 0);
        }
        if (this.sQUA != null) {
            _os.write(this.sQUA, 1);
        }
        _os.write(this.bNetType, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vGuid == null) {
            cache_vGuid = new byte[1];
        }
        this.vGuid = _is.read(cache_vGuid, 0, false);
        this.sQUA = _is.readString(1, false);
        // bNetType falls back to its current value when tag 2 is absent.
        this.bNetType = _is.read(this.bNetType, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGuid, "vGuid");
        _ds.display(this.sQUA, "sQUA");
        _ds.display(this.bNetType, "bNetType");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vGuid, true);
        _ds.displaySimple(this.sQUA, true);
        // bNetType ends the output, so it alone passes false.
        _ds.displaySimple(this.bNetType, false);
    }
}
