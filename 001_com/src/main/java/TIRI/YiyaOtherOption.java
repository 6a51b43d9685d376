/*
 * Groups offered choices: a prefix string, a separator string and a list of YiyaOtherOptionNode
 * entries, each with a title and a command. The struct round-trips through the JCE format under
 * tags 0, 1 and 2, in the same order in writeTo and readFrom. The list's nodes are encoded and
 * decoded by YiyaOtherOptionNode's own writeTo and readFrom.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Other choices offered after an answer.
 */
public final class YiyaOtherOption extends JceStruct implements Cloneable {
    /**
     * Shared prototype list with one empty node, created lazily in readFrom; its only job is to
     * give the stream the element type for tag 2.
     */
    static ArrayList<YiyaOtherOptionNode> cache_options;

    public String prefix = "";
    public String separator = "";
    public ArrayList<YiyaOtherOptionNode> options = null;

    public YiyaOtherOption() {
    }

    public String className() {
        return "TIRI.YiyaOtherOption";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaOtherOption)) {
            return false;
        }
        YiyaOtherOption t = (YiyaOtherOption) o;
        // Equality compares all three fields, and list equality depends on order, so the same
        // nodes in a different order are not equal.
        return JceUtil.equals(this.prefix, t.prefix)
                && JceUtil.equals(this.separator, t.separator)
                && JceUtil.equals(this.options, t.options);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.prefix != null) {
            _os.write(this.prefix, 0);
        }
        if (this.separator != null) {
            _os.write(this.separator, 1);
        }
        if (this.options != null) {
            _os.write(this.options, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.prefix = _is.readString(0, false);
        this.separator = _is.readString(1, false);
        if (cache_options == null) {
            cache_options = new ArrayList<YiyaOtherOptionNode>();
            cache_options.add(new YiyaOtherOptionNode());
        }
        this.options = (ArrayList<YiyaOtherOptionNode>) _is.read(cache_options, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.prefix, "prefix");
        _ds.display(this.separator, "separator");
        _ds.display(this.options, "options");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.prefix, true);
        _ds.displaySimple(this.separator, true);
        _ds.displaySimple(this.options, false);
    }
}
