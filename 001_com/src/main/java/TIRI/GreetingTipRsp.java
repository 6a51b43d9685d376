/*
 * Holds a greeting tip reply for the JCE wire format: a content type at tag 0, a title at tag 1
 * and a list of GreetingTipNode at tag 2. writeTo writes the fields in tag order and readFrom
 * reads them back by the same tags, so any tag change must be made in both. Every tag is read as
 * optional, and a static one-element list is the element template for decoding tag 2.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Greeting tips.
 */
public final class GreetingTipRsp extends JceStruct implements Cloneable {
    /**
     * Built on the first readFrom and then shared by all instances; its single GreetingTipNode
     * only tells the reader what element type tag 2 holds.
     */
    static ArrayList<GreetingTipNode> cache_vGTNode;

    public int iContentType = 0;
    public String sTitle = "";
    public ArrayList<GreetingTipNode> vGTNode = null;

    public GreetingTipRsp() {
    }

    public String className() {
        return "TIRI.GreetingTipRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GreetingTipRsp)) {
            return false;
        }
        GreetingTipRsp t = (GreetingTipRsp) o;
        return JceUtil.equals(this.iContentType, t.iContentType)
                && JceUtil.equals(this.sTitle, t.sTitle)
                && JceUtil.equals(this.vGTNode, t.vGTNode);
    }

    @Override
    public int hashCode() {
        // Uses only the class name, so every instance gets the same hash; equal objects still hash
        // alike, as equals requires.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iContentType, 0);
        // A null title or list is not written at all, so a reader finds tag 1 or 2 missing rather
        // than an empty value.
        if (this.sTitle != null) {
            _os.write(this.sTitle, 1);
        }
        if (this.vGTNode != null) {
            _os.write(this.vGTNode, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iContentType = _is.read(this.iContentType, 0, false);
        this.sTitle = _is.readString(1, false);
        if (cache_vGTNode == null) {
            cache_vGTNode = new ArrayList<GreetingTipNode>();
            cache_vGTNode.add(new GreetingTipNode());
        }
        this.vGTNode = (ArrayList<GreetingTipNode>) _is.read(cache_vGTNode, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iContentType, "iContentType");
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.vGTNode, "vGTNode");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iContentType, true);
        _ds.displaySimple(this.sTitle, true);
        _ds.displaySimple(this.vGTNode, false);
    }
}
