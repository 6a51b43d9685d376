/*
 * Holds added themes (vtTheme, tag 0) and deleted ids (vtDeleteId, tag 1) for JCE transfer.
 * writeTo emits each list only when it is non-null. readFrom decodes the same tags using static
 * prototype lists shared by all instances; each prototype holds one sample element from which the
 * reader takes the element type. equals compares both lists, and hashCode uses only the class
 * name, so all instances hash alike.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Themes added and deleted since the last start page.
 */
public final class UpdateThemeInfo extends JceStruct implements Cloneable {
    /**
     * Built lazily on the first readFrom and reused by every later read of any instance. Only its
     * sample Theme element matters to the reader.
     */
    static ArrayList<Theme> cache_vtTheme;
    static ArrayList<Integer> cache_vtDeleteId;

    public ArrayList<Theme> vtTheme = null;
    public ArrayList<Integer> vtDeleteId = null;

    public UpdateThemeInfo() {
    }

    public String className() {
        return "TRom.UpdateThemeInfo";
    }

    public ArrayList<Theme> getVtTheme() {
        return this.vtTheme;
    }

    public ArrayList<Integer> getVtDeleteId() {
        return this.vtDeleteId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UpdateThemeInfo)) {
            return false;
        }
        UpdateThemeInfo t = (UpdateThemeInfo) o;
        return JceUtil.equals(this.vtTheme, t.vtTheme)
                && JceUtil.equals(this.vtDeleteId, t.vtDeleteId);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vtTheme != null) {
            _os.write(this.vtTheme, 0);
        }
        if (this.vtDeleteId != null) {
            _os.write(this.vtDeleteId, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The sample element is needed because the erased ArrayList type carries no element type,
        // so the reader takes it from the prototype's single entry.
        if (cache_vtTheme == null) {
            cache_vtTheme = new ArrayList<Theme>();
            cache_vtTheme.add(new Theme());
        }
        // Marked not required, so a stream lacking tag 0 is not treated as an error.
        this.vtTheme = (ArrayList<Theme>) _is.read(cache_vtTheme, 0, false);
        if (cache_vtDeleteId == null) {
            cache_vtDeleteId = new ArrayList<Integer>();
            cache_vtDeleteId.add(Integer.valueOf(0));
        }
        this.vtDeleteId = (ArrayList<Integer>) _is.read(cache_vtDeleteId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vtTheme, "vtTheme");
        _ds.display(this.vtDeleteId, "vtDeleteId");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // true on every field but the last, which passes false.
        _ds.displaySimple(this.vtTheme, true);
        _ds.displaySimple(this.vtDeleteId, false);
    }
}
