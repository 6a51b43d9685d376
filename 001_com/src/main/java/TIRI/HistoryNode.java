/*
 * Wraps one text line of a history list as a JCE struct with a single string at tag 0. writeTo
 * leaves the tag out when sText is null, readFrom reads it as optional, and equals compares only
 * that string, so two nodes with the same text are equal.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One event of this day in history.
 */
public final class HistoryNode extends JceStruct implements Cloneable {
    public String sText = "";

    public HistoryNode() {
    }

    public String className() {
        return "TIRI.HistoryNode";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HistoryNode)) {
            return false;
        }
        HistoryNode t = (HistoryNode) o;
        return JceUtil.equals(this.sText, t.sText);
    }

    @Override
    public int hashCode() {
        // Depends only on the class name, so all nodes share one hash.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sText != null) {
            _os.write(this.sText, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sText = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sText, "sText");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sText, false);
    }
}
