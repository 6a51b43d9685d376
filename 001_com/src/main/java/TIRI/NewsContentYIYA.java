/*
 * Holds four text fields of a news item (title, body, source and time, all as strings) under JCE
 * tags 0 to 3. It has no numeric fields, so an instance whose strings are all null encodes to
 * nothing. NewsContentHW nests it, and writes it only when its reference is non-null.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * News text.
 */
public final class NewsContentYIYA extends JceStruct implements Cloneable {
    /**
     * Every field starts as an empty string, so a freshly built instance writes all four tags.
     */
    public String sTitle = "";
    public String sText = "";
    public String sFrom = "";
    public String sTime = "";

    public NewsContentYIYA() {
    }

    public String className() {
        return "TIRI.NewsContentYIYA";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NewsContentYIYA)) {
            return false;
        }
        NewsContentYIYA t = (NewsContentYIYA) o;
        // Strings are compared field by field through JceUtil.equals, in declaration order.
        return JceUtil.equals(this.sTitle, t.sTitle)
                && JceUtil.equals(this.sText, t.sText)
                && JceUtil.equals(this.sFrom, t.sFrom)
                && JceUtil.equals(this.sTime, t.sTime);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each string is written only when it is non-null. A skipped one reads back through
        // readFrom as an absent optional tag.
        if (this.sTitle != null) {
            _os.write(this.sTitle, 0);
        }
        if (this.sText != null) {
            _os.write(this.sText, 1);
        }
        if (this.sFrom != null) {
            _os.write(this.sFrom, 2);
        }
        if (this.sTime != null) {
            _os.write(this.sTime, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each field takes whatever readString returns, because no default is passed in. The
        // initial empty strings are therefore not kept across a read.
        this.sTitle = _is.readString(0, false);
        this.sText = _is.readString(1, false);
        this.sFrom = _is.readString(2, false);
        this.sTime = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.sText, "sText");
        _ds.display(this.sFrom, "sFrom");
        _ds.display(this.sTime, "sTime");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The output lists the title, body, source and time in that order, with separators after
        // all but the time.
        _ds.displaySimple(this.sTitle, true);
        _ds.displaySimple(this.sText, true);
        _ds.displaySimple(this.sFrom, true);
        _ds.displaySimple(this.sTime, false);
    }
}
