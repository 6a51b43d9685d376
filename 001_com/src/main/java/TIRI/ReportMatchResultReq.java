/*
 * Carries a hit count and a name-list string for a match-result report, serialized as JCE tags 0
 * and 1. It has only a no-argument constructor, so callers fill it through the two setters or the
 * public fields before calling writeTo. readFrom restores the same tags in the same order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Reports how many names matched.
 */
public final class ReportMatchResultReq extends JceStruct implements Cloneable {
    public int iHitNum = 0;
    public String sNameList = "";

    public ReportMatchResultReq() {
    }

    public String className() {
        return "TIRI.ReportMatchResultReq";
    }

    public void setIHitNum(int iHitNum) {
        this.iHitNum = iHitNum;
    }

    public void setSNameList(String sNameList) {
        this.sNameList = sNameList;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReportMatchResultReq)) {
            return false;
        }
        ReportMatchResultReq t = (ReportMatchResultReq) o;
        return JceUtil.equals(this.iHitNum, t.iHitNum)
                && JceUtil.equals(this.sNameList, t.sNameList);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to the same value, the hash of its class name; this stays
        // consistent with equals, which compares the hit count and the name list.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iHitNum, 0);
        // A null name list is skipped, so only the count reaches the stream.
        if (this.sNameList != null) {
            _os.write(this.sNameList, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iHitNum = _is.read(this.iHitNum, 0, false);
        this.sNameList = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iHitNum, "iHitNum");
        _ds.display(this.sNameList, "sNameList");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iHitNum, true);
        _ds.displaySimple(this.sNameList, false);
    }
}
