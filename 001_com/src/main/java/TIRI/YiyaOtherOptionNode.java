/*
 * One choice with a title and a command, serialised under JCE tags 0 and 1. YiyaOtherOption holds
 * a list of these and relies on writeTo and readFrom here to encode each entry.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One offered choice.
 */
public final class YiyaOtherOptionNode extends JceStruct implements Cloneable {
    public String title = "";
    public String command = "";

    public YiyaOtherOptionNode() {
    }

    public String className() {
        return "TIRI.YiyaOtherOptionNode";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaOtherOptionNode)) {
            return false;
        }
        YiyaOtherOptionNode t = (YiyaOtherOptionNode) o;
        // Both strings must match; since hashCode depends only on the class, hashing gives no help
        // in telling nodes apart.
        return JceUtil.equals(this.title, t.title)
                && JceUtil.equals(this.command, t.command);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null title or command is skipped, which leaves its tag out of the encoded bytes.
        if (this.title != null) {
            _os.write(this.title, 0);
        }
        if (this.command != null) {
            _os.write(this.command, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.title = _is.readString(0, false);
        this.command = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.title, "title");
        _ds.display(this.command, "command");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for the first value and false for the last, so only one separator sits
        // between the two.
        _ds.displaySimple(this.title, true);
        _ds.displaySimple(this.command, false);
    }
}
