/*
 * Describes one folder's message version as three tagged fields: iFolderId (tag 0), eMsgPos (tag
 * 1) and sMsgVer (tag 2). writeTo always emits the two ints and emits sMsgVer only when it is not
 * null. readFrom reads all three as optional tags in the same order. FolderPushMsg carries lists
 * of these.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Version of a folder's messages.
 */
public final class FolderMsgVersion extends JceStruct implements Cloneable {
    public int iFolderId = 0;
    public int eMsgPos = 0;
    public String sMsgVer = "";

    public FolderMsgVersion() {
    }

    public String className() {
        return "TRom.FolderMsgVersion";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FolderMsgVersion)) {
            return false;
        }
        FolderMsgVersion t = (FolderMsgVersion) o;
        return JceUtil.equals(this.iFolderId, t.iFolderId)
                && JceUtil.equals(this.eMsgPos, t.eMsgPos)
                && JceUtil.equals(this.sMsgVer, t.sMsgVer);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The int fields are always written, even when they are zero, so they never go missing
        // from a stream produced here.
        _os.write(this.iFolderId, 0);
        _os.write(this.eMsgPos, 1);
        if (this.sMsgVer != null) {
            _os.write(this.sMsgVer, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each int read passes the field's current value as the value to keep if the optional tag
        // is absent. For a fresh instance that value is 0.
        this.iFolderId = _is.read(this.iFolderId, 0, false);
        this.eMsgPos = _is.read(this.eMsgPos, 1, false);
        // readString takes no fallback argument, so unlike the int fields, the current value of
        // sMsgVer plays no part in what is stored here.
        this.sMsgVer = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iFolderId, "iFolderId");
        _ds.display(this.eMsgPos, "eMsgPos");
        _ds.display(this.sMsgVer, "sMsgVer");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iFolderId, true);
        _ds.displaySimple(this.eMsgPos, true);
        _ds.displaySimple(this.sMsgVer, false);
    }
}
