/*
 * Holds a folder id and a category name, written under JCE tags 0 and 1 and read back under the
 * same tags. The two-argument constructor stores both values as given, a null name included.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A category folder.
 */
public final class CateFolderPos extends JceStruct implements Cloneable {
    public int iFolderId = 0;
    public String sCategoryName = "";

    public CateFolderPos() {
    }

    public CateFolderPos(int iFolderId, String sCategoryName) {
        this.iFolderId = iFolderId;
        this.sCategoryName = sCategoryName;
    }

    public String className() {
        return "TRom.CateFolderPos";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CateFolderPos)) {
            return false;
        }
        CateFolderPos t = (CateFolderPos) o;
        return JceUtil.equals(this.iFolderId, t.iFolderId)
                && JceUtil.equals(this.sCategoryName, t.sCategoryName);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // iFolderId is always written. A null sCategoryName is left out, so a struct written that
        // way has no tag 1 when read back.
        _os.write(this.iFolderId, 0);
        if (this.sCategoryName != null) {
            _os.write(this.sCategoryName, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The int keeps its current value if tag 0 is missing; the name is reassigned from
        // readString every time.
        this.iFolderId = _is.read(this.iFolderId, 0, false);
        this.sCategoryName = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iFolderId, "iFolderId");
        _ds.display(this.sCategoryName, "sCategoryName");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The separator flag is false only on the last field.
        _ds.displaySimple(this.iFolderId, true);
        _ds.displaySimple(this.sCategoryName, false);
    }
}
