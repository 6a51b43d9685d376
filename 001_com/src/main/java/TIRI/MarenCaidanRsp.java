/*
 * Holds a reply of two ints as a JCE struct: iSubCmd at tag 0 and eCaidanNo at tag 1. Both are
 * always written, even when 0, and are read as optional with the current value as the fallback, so
 * a stream missing a tag leaves that field as it was. Only eCaidanNo has a getter.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Easter egg answer.
 */
public final class MarenCaidanRsp extends JceStruct implements Cloneable {
    public int iSubCmd = 0;
    public int eCaidanNo = 0;

    public MarenCaidanRsp() {
    }

    public String className() {
        return "TIRI.MarenCaidanRsp";
    }

    public int getECaidanNo() {
        return this.eCaidanNo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MarenCaidanRsp)) {
            return false;
        }
        MarenCaidanRsp t = (MarenCaidanRsp) o;
        // Both ints must match; for example, iSubCmd 1 with eCaidanNo 3 is not equal to iSubCmd 2
        // with eCaidanNo 3.
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.eCaidanNo, t.eCaidanNo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iSubCmd, 0);
        _os.write(this.eCaidanNo, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.eCaidanNo = _is.read(this.eCaidanNo, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.eCaidanNo, "eCaidanNo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.eCaidanNo, false);
    }
}
