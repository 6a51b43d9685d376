/*
 * Describes one entry inside a folder with four tagged fields: eElementType (0), sKey (1),
 * sClassName (2) and iPri (3). writeTo emits them in tag order and drops only null strings.
 * readFrom reads the same tags as optional, so the two methods must change together. equals
 * compares all four fields, while hashCode depends only on the class name.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Item inside a folder of a layout.
 */
public final class InFolderUnit extends JceStruct implements Cloneable {
    public int eElementType = 0;
    public String sKey = "";
    public String sClassName = "";
    public int iPri = 0;

    public InFolderUnit() {
    }

    /**
     * The arguments are stored as given. Null strings are accepted and are then left out when the
     * entry is written.
     */
    public InFolderUnit(int eElementType, String sKey, String sClassName, int iPri) {
        this.eElementType = eElementType;
        this.sKey = sKey;
        this.sClassName = sClassName;
        this.iPri = iPri;
    }

    public String className() {
        return "TRom.InFolderUnit";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InFolderUnit)) {
            return false;
        }
        InFolderUnit t = (InFolderUnit) o;
        return JceUtil.equals(this.eElementType, t.eElementType)
                && JceUtil.equals(this.sKey, t.sKey)
                && JceUtil.equals(this.sClassName, t.sClassName)
                && JceUtil.equals(this.iPri, t.iPri);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags rise strictly from 0 to 3. A new field needs the next free tag in both writeTo and
        // readFrom.
        _os.write(this.eElementType, 0);
        if (this.sKey != null) {
            _os.write(this.sKey, 1);
        }
        if (this.sClassName != null) {
            _os.write(this.sClassName, 2);
        }
        _os.write(this.iPri, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eElementType = _is.read(this.eElementType, 0, false);
        this.sKey = _is.readString(1, false);
        this.sClassName = _is.readString(2, false);
        this.iPri = _is.read(this.iPri, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eElementType, "eElementType");
        _ds.display(this.sKey, "sKey");
        _ds.display(this.sClassName, "sClassName");
        _ds.display(this.iPri, "iPri");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field except the last passes true. iPri is last and passes false, and adding a
        // field after it would change that.
        _ds.displaySimple(this.eElementType, true);
        _ds.displaySimple(this.sKey, true);
        _ds.displaySimple(this.sClassName, true);
        _ds.displaySimple(this.iPri, false);
    }
}
