/*
 * Holds a list of FolderMsgVersion entries under tag 0 for JCE encoding, decoding, comparison and
 * printing. writeTo skips the list when it is null. readFrom decodes the list as an optional tag,
 * using a shared one-element list as the element-type template.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Pushed list of folders whose messages changed.
 */
public final class FolderPushMsg extends JceStruct implements Cloneable {
    /**
     * Built once, holding a single FolderMsgVersion. That element lets the stream see the entry
     * type, which an empty generic list cannot show at run time.
     */
    static ArrayList<FolderMsgVersion> cache_vChangeMsgVer;

    public ArrayList<FolderMsgVersion> vChangeMsgVer = null;

    public FolderPushMsg() {
    }

    public String className() {
        return "TRom.FolderPushMsg";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FolderPushMsg)) {
            return false;
        }
        FolderPushMsg t = (FolderPushMsg) o;
        return JceUtil.equals(this.vChangeMsgVer, t.vChangeMsgVer);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vChangeMsgVer != null) {
            _os.write(this.vChangeMsgVer, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vChangeMsgVer == null) {
            cache_vChangeMsgVer = new ArrayList<FolderMsgVersion>();
            cache_vChangeMsgVer.add(new FolderMsgVersion());
        }
        // The cast is unchecked. It relies on the stream returning a list whose elements have the
        // template's type.
        this.vChangeMsgVer = (ArrayList<FolderMsgVersion>) _is.read(cache_vChangeMsgVer, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vChangeMsgVer, "vChangeMsgVer");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vChangeMsgVer, false);
    }
}
