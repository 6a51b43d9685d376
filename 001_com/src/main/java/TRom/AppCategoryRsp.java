/*
 * Returns a list of CateFolderPos entries under JCE tag 0. writeTo omits the list when it is null,
 * and readFrom reads it back through a shared one-element template list.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Category folders.
 */
public final class AppCategoryRsp extends JceStruct implements Cloneable {
    static ArrayList<CateFolderPos> cache_vCateFolderPos;

    public ArrayList<CateFolderPos> vCateFolderPos = null;

    public AppCategoryRsp() {
    }

    public String className() {
        return "TRom.AppCategoryRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppCategoryRsp)) {
            return false;
        }
        AppCategoryRsp t = (AppCategoryRsp) o;
        return JceUtil.equals(this.vCateFolderPos, t.vCateFolderPos);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null list writes nothing, so the encoded struct is then empty.
        if (this.vCateFolderPos != null) {
            _os.write(this.vCateFolderPos, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The single CateFolderPos element only tells the stream what each list item is; the
        // template is built once for all instances.
        if (cache_vCateFolderPos == null) {
            cache_vCateFolderPos = new ArrayList<CateFolderPos>();
            cache_vCateFolderPos.add(new CateFolderPos());
        }
        // Reassigned on every read from whatever the stream yields for tag 0.
        this.vCateFolderPos = (ArrayList<CateFolderPos>) _is.read(cache_vCateFolderPos, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vCateFolderPos, "vCateFolderPos");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vCateFolderPos, false);
    }
}
