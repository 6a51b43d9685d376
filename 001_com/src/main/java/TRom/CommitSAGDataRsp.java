/*
 * Holds three numeric fields, a return code, a long time value and a data type code, as a JCE
 * struct that can be serialized, parsed, compared, shallow-copied and rendered as text. writeTo
 * emits the fields under tags 0, 1 and 2, and readFrom reads the same tags back, so the two
 * methods must change together. Each field is a primitive, so all three tags are written every
 * time.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CommitSAGDataRsp extends JceStruct
        implements Cloneable {
    /**
     * className and fullClassName return the same package-qualified name.
     */
    public final String className() {
        return "TRom.CommitSAGDataRsp";
    }

    public final String fullClassName() {
        return "TRom.CommitSAGDataRsp";
    }

    public int eRetCode = 0;

    public long lTime = 0;

    public int eDataType = 0;

    public CommitSAGDataRsp() {
    }

    public CommitSAGDataRsp(int eRetCode, long lTime, int eDataType) {
        this.eRetCode = eRetCode;
        this.lTime = lTime;
        this.eDataType = eDataType;
    }

    public final int getERetCode() {
        return this.eRetCode;
    }

    public final void setERetCode(int eRetCode) {
        this.eRetCode = eRetCode;
    }

    public final long getLTime() {
        return this.lTime;
    }

    public final void setLTime(long lTime) {
        this.lTime = lTime;
    }

    public final int getEDataType() {
        return this.eDataType;
    }

    public final void setEDataType(int eDataType) {
        this.eDataType = eDataType;
    }

    /**
     * Compares the three fields pairwise through JceUtil.equals, stopping at the first mismatch; a
     * null argument gives false.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null)
            return false;
        CommitSAGDataRsp other = (CommitSAGDataRsp) o;
        return (JceUtil.equals(eRetCode, other.eRetCode) && JceUtil.equals(lTime, other.lTime) && JceUtil.equals(eDataType, other.eDataType));
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies every field into the new object; the catch branch cannot run because the
     * class implements Cloneable.
     */
    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        _os.write(eRetCode, 0);
        _os.write(lTime, 1);
        _os.write(eDataType, 2);
    }

    static int cache_eRetCode = 0;
    static int cache_eDataType = 0;

    /**
     * Each read passes the field's current value and false for the required flag, so a message
     * that lacks one of these tags still parses; on a default-constructed object that passed value
     * is 0.
     */
    @Override
    public final void readFrom(JceInputStream _is) {
        this.eRetCode = _is.read(this.eRetCode, 0, false);
        this.lTime = _is.read(this.lTime, 1, false);
        this.eDataType = _is.read(this.eDataType, 2, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(eRetCode, "eRetCode");
        _ds.display(lTime, "lTime");
        _ds.display(eDataType, "eDataType");
    }

    /**
     * Every field but the last is passed true and the last is passed false; a field appended at
     * the end must take false, and the old last field must switch to true.
     */
    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(eRetCode, true);
        _ds.displaySimple(lTime, true);
        _ds.displaySimple(eDataType, false);
    }
}
