/*
 * Carries a store topic's id, title, description and icon URL as four strings in a JCE struct.
 * writeTo and readFrom map them to tags 0 to 3 in the same order, so those tag numbers bind this
 * class to whatever peer encodes it. A null string is skipped on write, and equals compares all
 * four fields with null-aware JceUtil checks.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * App store topic.
 */
public final class TopicInfo extends JceStruct implements Cloneable {
    /**
     * Every field starts empty, so writeTo emits all four tags unless a field has been set to
     * null.
     */
    public String topicId = "";
    public String title = "";
    public String description = "";
    public String iconUrl = "";

    public TopicInfo() {
    }

    public String className() {
        return "OPT.TopicInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TopicInfo)) {
            return false;
        }
        TopicInfo t = (TopicInfo) o;
        return JceUtil.equals(this.topicId, t.topicId)
                && JceUtil.equals(this.title, t.title)
                && JceUtil.equals(this.description, t.description)
                && JceUtil.equals(this.iconUrl, t.iconUrl);
    }

    @Override
    public int hashCode() {
        // Returns the same value for all instances, so hashed collections rely on equals alone to
        // tell topics apart.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.topicId != null) {
            _os.write(this.topicId, 0);
        }
        if (this.title != null) {
            _os.write(this.title, 1);
        }
        if (this.description != null) {
            _os.write(this.description, 2);
        }
        if (this.iconUrl != null) {
            _os.write(this.iconUrl, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // None of the four tags is required, so a stream that lacks some of them still decodes.
        this.topicId = _is.readString(0, false);
        this.title = _is.readString(1, false);
        this.description = _is.readString(2, false);
        this.iconUrl = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.topicId, "topicId");
        _ds.display(this.title, "title");
        _ds.display(this.description, "description");
        _ds.display(this.iconUrl, "iconUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.topicId, true);
        _ds.displaySimple(this.title, true);
        _ds.displaySimple(this.description, true);
        _ds.displaySimple(this.iconUrl, false);
    }
}
