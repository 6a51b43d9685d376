/*
 * Carries a single integer sub-command, encoded as JCE tag 0 and compared, shown and hashed the
 * same way as in the other structs.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Instruction answer.
 */
public final class YiyaInstructRsp extends JceStruct implements Cloneable {
    public int iSubCmd = 0;

    public YiyaInstructRsp() {
    }

    /**
     * Sets the only field, so new YiyaInstructRsp(3) writes one field with tag 0 and value 3.
     */
    public YiyaInstructRsp(int iSubCmd) {
        this.iSubCmd = iSubCmd;
    }

    public String className() {
        return "TIRI.YiyaInstructRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaInstructRsp)) {
            return false;
        }
        YiyaInstructRsp t = (YiyaInstructRsp) o;
        return JceUtil.equals(this.iSubCmd, t.iSubCmd);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    /**
     * The int is written unconditionally, so every encoding has tag 0, even for the default 0.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iSubCmd, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
    }

    /**
     * With only one field, the single call passes false, as the last field does in the other
     * structs.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, false);
    }
}
