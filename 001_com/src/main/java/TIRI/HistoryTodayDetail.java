/*
 * Pairs a detail title with its body text as a JCE struct at tags 0 and 1. Both strings are
 * written only when non-null and read back as optional, and equality needs both to match. It is
 * the element type of the vHistoryDetail list in HistoryTodayRsp, which decodes it through a
 * one-element template list.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Detail of a history event.
 */
public final class HistoryTodayDetail extends JceStruct implements Cloneable {
    public String sDetailTitle = "";
    public String sDetail = "";

    public HistoryTodayDetail() {
    }

    public String className() {
        return "TIRI.HistoryTodayDetail";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HistoryTodayDetail)) {
            return false;
        }
        HistoryTodayDetail t = (HistoryTodayDetail) o;
        return JceUtil.equals(this.sDetailTitle, t.sDetailTitle)
                && JceUtil.equals(this.sDetail, t.sDetail);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tag order here must match readFrom: the title is tag 0 and the body is tag 1.
        if (this.sDetailTitle != null) {
            _os.write(this.sDetailTitle, 0);
        }
        if (this.sDetail != null) {
            _os.write(this.sDetail, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sDetailTitle = _is.readString(0, false);
        this.sDetail = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sDetailTitle, "sDetailTitle");
        _ds.display(this.sDetail, "sDetail");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sDetailTitle, true);
        // The body is the last field, so only it passes false in the one-line form.
        _ds.displaySimple(this.sDetail, false);
    }
}
