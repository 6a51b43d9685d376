/*
 * Wraps a single NewsContentYIYA under tag 0, so a news item travels as a nested struct and not as
 * flat fields. Decoding goes through a static template instance. NewsContentRsp in turn uses this
 * type as the element template for its list.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One news item.
 */
public final class NewsContentHW extends JceStruct implements Cloneable {
    /**
     * A shared template, built on the first readFrom. It only tells the stream which struct type
     * to decode at tag 0.
     */
    static NewsContentYIYA cache_stNewsContent;

    public NewsContentYIYA stNewsContent = null;

    public NewsContentHW() {
    }

    public String className() {
        return "TIRI.NewsContentHW";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NewsContentHW)) {
            return false;
        }
        NewsContentHW t = (NewsContentHW) o;
        return JceUtil.equals(this.stNewsContent, t.stNewsContent);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // When the nested struct is null, tag 0 is omitted and this struct writes nothing at all.
        if (this.stNewsContent != null) {
            _os.write(this.stNewsContent, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stNewsContent == null) {
            cache_stNewsContent = new NewsContentYIYA();
        }
        // The stream returns the decoded struct, and the cast assumes it has the template's type.
        this.stNewsContent = (NewsContentYIYA) _is.read(cache_stNewsContent, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stNewsContent, "stNewsContent");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stNewsContent, false);
    }
}
