/*
 * Holds two integers, a function type and an operation code, and serializes them as JCE tags 0 and
 * 1, always writing both because neither can be null. The two-argument constructor sets both
 * fields. readFrom keeps a field's current value when its tag is absent, so a default-constructed
 * instance decodes a missing field as 0.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Switch a function on or off.
 */
public final class SetFunctionRsp extends JceStruct implements Cloneable {
    public int eFuncType = 0;
    public int eOPCode = 0;

    public SetFunctionRsp() {
    }

    public SetFunctionRsp(int eFuncType, int eOPCode) {
        this.eFuncType = eFuncType;
        this.eOPCode = eOPCode;
    }

    public String className() {
        return "TIRI.SetFunctionRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SetFunctionRsp)) {
            return false;
        }
        SetFunctionRsp t = (SetFunctionRsp) o;
        return JceUtil.equals(this.eFuncType, t.eFuncType)
                && JceUtil.equals(this.eOPCode, t.eOPCode);
    }

    @Override
    public int hashCode() {
        // Every instance gets the same hash, taken from the class name, which keeps it consistent
        // with the field-by-field equals.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eFuncType, 0);
        _os.write(this.eOPCode, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eFuncType = _is.read(this.eFuncType, 0, false);
        this.eOPCode = _is.read(this.eOPCode, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eFuncType, "eFuncType");
        _ds.display(this.eOPCode, "eOPCode");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.eFuncType, true);
        _ds.displaySimple(this.eOPCode, false);
    }
}
