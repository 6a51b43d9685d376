/*
 * Pairs an integer node type with an opaque byte payload under JCE tags 0 and 1, and how the bytes
 * are read is left to code that checks iNodeType. writeTo always writes the type and writes the
 * payload only when non-null. readFrom uses a shared one-byte array as the type sample for tag 1.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One greeting tip, encoded by type.
 */
public final class GreetingTipNode extends JceStruct implements Cloneable {
    static byte[] cache_vNode;

    public int iNodeType = 0;
    /**
     * Null until it is set or read. equals compares its contents through JceUtil rather than
     * comparing references.
     */
    public byte[] vNode = null;

    public GreetingTipNode() {
    }

    public String className() {
        return "TIRI.GreetingTipNode";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GreetingTipNode)) {
            return false;
        }
        GreetingTipNode t = (GreetingTipNode) o;
        return JceUtil.equals(this.iNodeType, t.iNodeType)
                && JceUtil.equals(this.vNode, t.vNode);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iNodeType, 0);
        if (this.vNode != null) {
            _os.write(this.vNode, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The type is read first, matching the tag order, and a missing tag keeps its current
        // value.
        this.iNodeType = _is.read(this.iNodeType, 0, false);
        if (cache_vNode == null) {
            cache_vNode = new byte[1];
        }
        this.vNode = _is.read(cache_vNode, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iNodeType, "iNodeType");
        _ds.display(this.vNode, "vNode");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iNodeType, true);
        _ds.displaySimple(this.vNode, false);
    }
}
