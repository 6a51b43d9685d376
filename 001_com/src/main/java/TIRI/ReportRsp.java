/*
 * Holds a result code and a data string answering a report, and maps them to JCE tags 0 and 1 for
 * writeTo and readFrom. display prints each field with its name, while displaySimple prints the
 * bare values, passing true for every field but the last to mark that a separator follows.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Answer to a statistics report.
 */
public final class ReportRsp extends JceStruct implements Cloneable {
    public int result = 0;
    public String data = "";

    public ReportRsp() {
    }

    public String className() {
        return "TIRI.ReportRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReportRsp)) {
            return false;
        }
        ReportRsp t = (ReportRsp) o;
        return JceUtil.equals(this.result, t.result)
                && JceUtil.equals(this.data, t.data);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.result, 0);
        if (this.data != null) {
            _os.write(this.data, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The result keeps its current value when tag 0 is absent, since that value is the
        // fallback passed to read.
        this.result = _is.read(this.result, 0, false);
        this.data = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.result, "result");
        _ds.display(this.data, "data");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.result, true);
        _ds.displaySimple(this.data, false);
    }
}
