/*
 * Describes one item placed on a screen with seven tagged fields: eElementType (0), sKey (1),
 * sClassName (2), iScreenNo (3), x (4), y (5) and iPri (6). It follows the same encode and decode
 * pattern as InFolderUnit. Because iScreenNo, x and y sit between the strings and iPri, iPri is
 * tag 6 here rather than tag 3. writeTo and readFrom must list the same tags. equals compares all
 * seven fields, and hashCode uses only the class name.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Item placed on a desktop screen.
 */
public final class LayoutUnit extends JceStruct implements Cloneable {
    public int eElementType = 0;
    public String sKey = "";
    public String sClassName = "";
    public int iScreenNo = 0;
    public int x = 0;
    public int y = 0;
    public int iPri = 0;

    public LayoutUnit() {
    }

    /**
     * The arguments are stored unchanged. No range check is made on the screen number or on x and
     * y.
     */
    public LayoutUnit(int eElementType, String sKey, String sClassName, int iScreenNo, int x, int y, int iPri) {
        this.eElementType = eElementType;
        this.sKey = sKey;
        this.sClassName = sClassName;
        this.iScreenNo = iScreenNo;
        this.x = x;
        this.y = y;
        this.iPri = iPri;
    }

    public String className() {
        return "TRom.LayoutUnit";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LayoutUnit)) {
            return false;
        }
        LayoutUnit t = (LayoutUnit) o;
        return JceUtil.equals(this.eElementType, t.eElementType)
                && JceUtil.equals(this.sKey, t.sKey)
                && JceUtil.equals(this.sClassName, t.sClassName)
                && JceUtil.equals(this.iScreenNo, t.iScreenNo)
                && JceUtil.equals(this.x, t.x)
                && JceUtil.equals(this.y, t.y)
                && JceUtil.equals(this.iPri, t.iPri);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Only the two strings can be skipped when null. The five int fields are always written,
        // so a stream from here always holds tag 0 and tags 3 to 6.
        _os.write(this.eElementType, 0);
        if (this.sKey != null) {
            _os.write(this.sKey, 1);
        }
        if (this.sClassName != null) {
            _os.write(this.sClassName, 2);
        }
        _os.write(this.iScreenNo, 3);
        _os.write(this.x, 4);
        _os.write(this.y, 5);
        _os.write(this.iPri, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each int read hands in the field's current value as the fallback for a missing tag. A
        // freshly built LayoutUnit therefore keeps 0 for any absent int.
        this.eElementType = _is.read(this.eElementType, 0, false);
        this.sKey = _is.readString(1, false);
        this.sClassName = _is.readString(2, false);
        this.iScreenNo = _is.read(this.iScreenNo, 3, false);
        this.x = _is.read(this.x, 4, false);
        this.y = _is.read(this.y, 5, false);
        this.iPri = _is.read(this.iPri, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eElementType, "eElementType");
        _ds.display(this.sKey, "sKey");
        _ds.display(this.sClassName, "sClassName");
        _ds.display(this.iScreenNo, "iScreenNo");
        _ds.display(this.x, "x");
        _ds.display(this.y, "y");
        _ds.display(this.iPri, "iPri");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.eElementType, true);
        _ds.displaySimple(this.sKey, true);
        _ds.displaySimple(this.sClassName, true);
        _ds.displaySimple(this.iScreenNo, true);
        _ds.displaySimple(this.x, true);
        _ds.displaySimple(this.y, true);
        _ds.displaySimple(this.iPri, false);
    }
}
