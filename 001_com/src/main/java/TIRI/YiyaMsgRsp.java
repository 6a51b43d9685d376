/*
 * Holds a sub-command number and two strings, a name and content, and moves them to and from the
 * JCE tagged binary format. writeTo and readFrom use the same tags, 0 for iSubCmd, 1 for sName and
 * 2 for sContent, so a struct written by one side reads back field for field. display and
 * displaySimple render the same three fields as text.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Send a message.
 */
public final class YiyaMsgRsp extends JceStruct implements Cloneable {
    public int iSubCmd = 0;
    public String sName = "";
    public String sContent = "";

    public YiyaMsgRsp() {
    }

    public String className() {
        return "TIRI.YiyaMsgRsp";
    }

    public String getSName() {
        return this.sName;
    }

    public String getSContent() {
        return this.sContent;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaMsgRsp)) {
            return false;
        }
        YiyaMsgRsp t = (YiyaMsgRsp) o;
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.sName, t.sName)
                && JceUtil.equals(this.sContent, t.sContent);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to its class name's hash, so equal objects always agree, and any
        // two instances land in the same hash bucket.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The int is always written; a string set to null is skipped, and its tag is absent from
        // the output.
        _os.write(this.iSubCmd, 0);
        if (this.sName != null) {
            _os.write(this.sName, 1);
        }
        if (this.sContent != null) {
            _os.write(this.sContent, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.sName = _is.readString(1, false);
        this.sContent = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.sName, "sName");
        _ds.display(this.sContent, "sContent");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.sName, true);
        _ds.displaySimple(this.sContent, false);
    }
}
