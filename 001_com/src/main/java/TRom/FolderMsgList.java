/*
 * Holds a page of FolderMsg entries with its total count, a digest string and the largest id,
 * written under JCE tags 0 to 3 and read back under the same tags. The four-argument constructor
 * stores its values as given, the list included. readFrom builds a shared one-element template
 * list on first use so the stream knows the element type.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Page of folder messages with the data digest.
 */
public final class FolderMsgList extends JceStruct implements Cloneable {
    static ArrayList<FolderMsg> cache_vFolderMsg;

    public int iTotal = 0;
    public String sDataMD5 = "";
    public int iMaxId = 0;
    public ArrayList<FolderMsg> vFolderMsg = null;

    public FolderMsgList() {
    }

    public FolderMsgList(int iTotal, String sDataMD5, int iMaxId, ArrayList<FolderMsg> vFolderMsg) {
        this.iTotal = iTotal;
        this.sDataMD5 = sDataMD5;
        this.iMaxId = iMaxId;
        this.vFolderMsg = vFolderMsg;
    }

    public String className() {
        return "TRom.FolderMsgList";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FolderMsgList)) {
            return false;
        }
        FolderMsgList t = (FolderMsgList) o;
        return JceUtil.equals(this.iTotal, t.iTotal)
                && JceUtil.equals(this.sDataMD5, t.sDataMD5)
                && JceUtil.equals(this.iMaxId, t.iMaxId)
                && JceUtil.equals(this.vFolderMsg, t.vFolderMsg);
    }

    @Override
    public int hashCode() {
        // Same hash for every instance; equals compares all four fields.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // iTotal and iMaxId are always written; the digest and the list are left out when null.
        _os.write(this.iTotal, 0);
        if (this.sDataMD5 != null) {
            _os.write(this.sDataMD5, 1);
        }
        _os.write(this.iMaxId, 2);
        if (this.vFolderMsg != null) {
            _os.write(this.vFolderMsg, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The reads are not required: missing int tags keep the current values, while sDataMD5 and
        // vFolderMsg are reassigned from the stream each time.
        this.iTotal = _is.read(this.iTotal, 0, false);
        this.sDataMD5 = _is.readString(1, false);
        this.iMaxId = _is.read(this.iMaxId, 2, false);
        if (cache_vFolderMsg == null) {
            cache_vFolderMsg = new ArrayList<FolderMsg>();
            // The single FolderMsg element only gives the stream the list's element type.
            cache_vFolderMsg.add(new FolderMsg());
        }
        this.vFolderMsg = (ArrayList<FolderMsg>) _is.read(cache_vFolderMsg, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTotal, "iTotal");
        _ds.display(this.sDataMD5, "sDataMD5");
        _ds.display(this.iMaxId, "iMaxId");
        _ds.display(this.vFolderMsg, "vFolderMsg");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iTotal, true);
        _ds.displaySimple(this.sDataMD5, true);
        _ds.displaySimple(this.iMaxId, true);
        // The separator flag is false only on this last field.
        _ds.displaySimple(this.vFolderMsg, false);
    }
}
