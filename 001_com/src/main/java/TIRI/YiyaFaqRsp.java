/*
 * Answers an FAQ request with an integer request type and a list of YiyaFaqNode entries under JCE
 * tags 0 and 1. writeTo always writes the int and writes the list only when it is not null, and
 * readFrom decodes the list using a static one-node template that it builds on first use.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * FAQ answer.
 */
public final class YiyaFaqRsp extends JceStruct implements Cloneable {
    /**
     * Shared across all instances once built; its lone default YiyaFaqNode only tells the reader
     * the element type.
     */
    static ArrayList<YiyaFaqNode> cache_vecFaqNode;

    public int iRequestType = 0;
    /**
     * Null by default, so an instance that never gets a list encodes just tag 0.
     */
    public ArrayList<YiyaFaqNode> vecFaqNode = null;

    public YiyaFaqRsp() {
    }

    public String className() {
        return "TIRI.YiyaFaqRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaFaqRsp)) {
            return false;
        }
        YiyaFaqRsp t = (YiyaFaqRsp) o;
        return JceUtil.equals(this.iRequestType, t.iRequestType)
                && JceUtil.equals(this.vecFaqNode, t.vecFaqNode);
    }

    /**
     * Since only the class name is hashed, every YiyaFaqRsp gives the same hash code whatever it
     * holds.
     */
    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iRequestType, 0);
        if (this.vecFaqNode != null) {
            _os.write(this.vecFaqNode, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iRequestType = _is.read(this.iRequestType, 0, false);
        if (cache_vecFaqNode == null) {
            cache_vecFaqNode = new ArrayList<YiyaFaqNode>();
            cache_vecFaqNode.add(new YiyaFaqNode());
        }
        this.vecFaqNode = (ArrayList<YiyaFaqNode>) _is.read(cache_vecFaqNode, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iRequestType, "iRequestType");
        _ds.display(this.vecFaqNode, "vecFaqNode");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iRequestType, true);
        _ds.displaySimple(this.vecFaqNode, false);
    }
}
