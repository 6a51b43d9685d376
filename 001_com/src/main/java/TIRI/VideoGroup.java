/*
 * Wraps a single group id integer, written to and read from JCE tag 0, and is embedded in VideoRsp
 * as its group field.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Group of a video answer.
 */
public final class VideoGroup extends JceStruct implements Cloneable {
    public int iGroupId = 0;

    public VideoGroup() {
    }

    /**
     * A convenience constructor that sets the id directly; the no-argument form leaves it at 0,
     * which is also the fallback when readFrom finds no tag 0.
     */
    public VideoGroup(int iGroupId) {
        this.iGroupId = iGroupId;
    }

    public String className() {
        return "TIRI.VideoGroup";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoGroup)) {
            return false;
        }
        VideoGroup t = (VideoGroup) o;
        return JceUtil.equals(this.iGroupId, t.iGroupId);
    }

    @Override
    public int hashCode() {
        // The hash depends only on the class name, so every group id shares it.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iGroupId, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iGroupId = _is.read(this.iGroupId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iGroupId, "iGroupId");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iGroupId, false);
    }
}
