/*
 * Wraps one FolderMsgList under tag 0 so it can be written to and read from the JCE tagged stream,
 * compared, and printed for logs. readFrom creates a shared FolderMsgList template the first time
 * it runs and uses it to decode the field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Messages of a folder.
 */
public final class FolderMsgRsp extends JceStruct implements Cloneable {
    static FolderMsgList cache_stOptMsg;

    public FolderMsgList stOptMsg = null;

    public FolderMsgRsp() {
    }

    /**
     * Stores the given list by reference. If the list is null, writeTo emits nothing.
     */
    public FolderMsgRsp(FolderMsgList stOptMsg) {
        this.stOptMsg = stOptMsg;
    }

    public String className() {
        return "TRom.FolderMsgRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FolderMsgRsp)) {
            return false;
        }
        FolderMsgRsp t = (FolderMsgRsp) o;
        return JceUtil.equals(this.stOptMsg, t.stOptMsg);
    }

    @Override
    public int hashCode() {
        // All instances share one hash, taken from the class name.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tag 0 here must stay in step with the tag read in readFrom, or a decoded response loses
        // its list.
        if (this.stOptMsg != null) {
            _os.write(this.stOptMsg, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stOptMsg == null) {
            cache_stOptMsg = new FolderMsgList();
        }
        this.stOptMsg = (FolderMsgList) _is.read(cache_stOptMsg, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stOptMsg, "stOptMsg");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stOptMsg, false);
    }
}
