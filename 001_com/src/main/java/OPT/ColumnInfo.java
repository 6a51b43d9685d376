/*
 * Describes a top-level column as a name, two flags and a list of SmallColumn entries, carried in
 * JCE tags 0 to 3. writeTo and readFrom use the same tag for each field. The list is decoded with
 * a shared one-element template list built on first use.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * First-level app store column.
 */
public final class ColumnInfo extends JceStruct implements Cloneable {
    /**
     * Its single SmallColumn element is what tells the reader which type to build for each list
     * item at tag 3.
     */
    static ArrayList<SmallColumn> cache_smallColumns;

    public String name = "";
    public boolean isGroup = false;
    public boolean showAll = false;
    public ArrayList<SmallColumn> smallColumns = null;

    public ColumnInfo() {
    }

    /**
     * The list is kept by reference, not copied.
     */
    public ColumnInfo(String name, boolean isGroup, boolean showAll, ArrayList<SmallColumn> smallColumns) {
        this.name = name;
        this.isGroup = isGroup;
        this.showAll = showAll;
        this.smallColumns = smallColumns;
    }

    public String className() {
        return "OPT.ColumnInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColumnInfo)) {
            return false;
        }
        ColumnInfo t = (ColumnInfo) o;
        return JceUtil.equals(this.name, t.name)
                && JceUtil.equals(this.isGroup, t.isGroup)
                && JceUtil.equals(this.showAll, t.showAll)
                && JceUtil.equals(this.smallColumns, t.smallColumns);
    }

    @Override
    public int hashCode() {
        // All instances share one hash from className.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Only name and smallColumns can be left out. The two booleans are written every time, so
        // a false flag still appears on the wire.
        if (this.name != null) {
            _os.write(this.name, 0);
        }
        _os.write(this.isGroup, 1);
        _os.write(this.showAll, 2);
        if (this.smallColumns != null) {
            _os.write(this.smallColumns, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.name = _is.readString(0, false);
        // Each boolean keeps its current value when its tag is missing.
        this.isGroup = _is.read(this.isGroup, 1, false);
        this.showAll = _is.read(this.showAll, 2, false);
        if (cache_smallColumns == null) {
            cache_smallColumns = new ArrayList<SmallColumn>();
            cache_smallColumns.add(new SmallColumn());
        }
        // The stream's list read does not carry the element type, hence the unchecked cast.
        this.smallColumns = (ArrayList<SmallColumn>) _is.read(cache_smallColumns, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.name, "name");
        _ds.display(this.isGroup, "isGroup");
        _ds.display(this.showAll, "showAll");
        _ds.display(this.smallColumns, "smallColumns");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.isGroup, true);
        _ds.displaySimple(this.showAll, true);
        _ds.displaySimple(this.smallColumns, false);
    }
}
