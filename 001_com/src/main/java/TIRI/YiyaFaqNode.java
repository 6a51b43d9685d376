/*
 * Describes one FAQ entry as an integer node type plus three strings, encoded under JCE tags 0 to
 * 3 and decoded as the element type of YiyaFaqRsp's list. The int always reaches the stream and
 * each string only when not null, and every method visits the fields in tag order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One FAQ item.
 */
public final class YiyaFaqNode extends JceStruct implements Cloneable {
    /**
     * Defaults to 0 and is written even then, so tag 0 appears in every encoding of a node.
     */
    public int iNodeType = 0;
    public String sTextInfo = "";
    public String sReadInfo = "";
    public String sExtraInfo = "";

    public YiyaFaqNode() {
    }

    public String className() {
        return "TIRI.YiyaFaqNode";
    }

    /**
     * All four fields take part, so two nodes with the same text but a different iNodeType are
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaFaqNode)) {
            return false;
        }
        YiyaFaqNode t = (YiyaFaqNode) o;
        return JceUtil.equals(this.iNodeType, t.iNodeType)
                && JceUtil.equals(this.sTextInfo, t.sTextInfo)
                && JceUtil.equals(this.sReadInfo, t.sReadInfo)
                && JceUtil.equals(this.sExtraInfo, t.sExtraInfo);
    }

    /**
     * Shared by every node, because only the class name is hashed.
     */
    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iNodeType, 0);
        if (this.sTextInfo != null) {
            _os.write(this.sTextInfo, 1);
        }
        if (this.sReadInfo != null) {
            _os.write(this.sReadInfo, 2);
        }
        if (this.sExtraInfo != null) {
            _os.write(this.sExtraInfo, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads run in the same tag order as writeTo, 0 through 3, each field marked optional.
        this.iNodeType = _is.read(this.iNodeType, 0, false);
        this.sTextInfo = _is.readString(1, false);
        this.sReadInfo = _is.readString(2, false);
        this.sExtraInfo = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iNodeType, "iNodeType");
        _ds.display(this.sTextInfo, "sTextInfo");
        _ds.display(this.sReadInfo, "sReadInfo");
        _ds.display(this.sExtraInfo, "sExtraInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iNodeType, true);
        _ds.displaySimple(this.sTextInfo, true);
        _ds.displaySimple(this.sReadInfo, true);
        _ds.displaySimple(this.sExtraInfo, false);
    }
}
