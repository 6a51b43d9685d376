/*
 * Carries one configuration entry, made of an integer id, a string name and a string value, as a
 * JCE struct. writeTo puts the id under tag 0 and the two strings under tags 1 and 2, skipping any
 * string that is null, and readFrom reads those tags back. Both string fields start as empty
 * strings rather than null, so a freshly built object writes all three tags.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

//配置项（KV对）
public final class ConfigItem extends JceStruct
        implements Cloneable {
    public final String className() {
        return "TRom.ConfigItem";
    }

    public final String fullClassName() {
        return "TRom.ConfigItem";
    }

    //配置项id
    public int iId = 0;

    //key
    public String sName = "";

    //value
    public String iValue = "";

    public ConfigItem() {
    }

    public ConfigItem(int iId, String sName, String iValue) {
        this.iId = iId;
        this.sName = sName;
        this.iValue = iValue;
    }

    public final int getIId() {
        return this.iId;
    }

    public final void setIId(int iId) {
        this.iId = iId;
    }

    public final String getSName() {
        return this.sName;
    }

    public final void setSName(String sName) {
        this.sName = sName;
    }

    public final String getIValue() {
        return this.iValue;
    }

    public final void setIValue(String iValue) {
        this.iValue = iValue;
    }

    /**
     * Field-by-field comparison through JceUtil.equals, with the id first; a null argument returns
     * false.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null)
            return false;
        ConfigItem other = (ConfigItem) o;
        return (JceUtil.equals(iId, other.iId) && JceUtil.equals(sName, other.sName) && JceUtil.equals(iValue, other.iValue));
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
     * Object.clone makes a field-by-field copy, so the copy refers to the same String objects as
     * the original.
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

    /**
     * A null string is left out rather than written, so its tag is absent from the output; the int
     * id is written every time, even when 0.
     */
    @Override
    public final void writeTo(JceOutputStream _os) {
        _os.write(iId, 0);
        if (null != sName) {
            _os.write(sName, 1);
        }
        if (null != iValue) {
            _os.write(iValue, 2);
        }
    }

    /**
     * Both strings are read with the required flag false, so a missing tag 1 or 2 does not stop
     * parsing; the id passes its current value along with its tag.
     */
    @Override
    public final void readFrom(JceInputStream _is) {
        this.iId = _is.read(this.iId, 0, false);
        this.sName = _is.readString(1, false);
        this.iValue = _is.readString(2, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iId, "iId");
        _ds.display(sName, "sName");
        _ds.display(iValue, "iValue");
    }

    /**
     * Only the final field gets false; keep that pattern if fields are added or reordered.
     */
    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(iId, true);
        _ds.displaySimple(sName, true);
        _ds.displaySimple(iValue, false);
    }
}
