/*
 * Carries an int sub command and a list of NewsContentHW items under tags 0 and 1. The list is
 * decoded against a static one-element template, and each element decodes its own nested
 * NewsContentYIYA. A reply therefore nests three levels deep: this list, each wrapper, then the
 * news text.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Hot news.
 */
public final class NewsContentRsp extends JceStruct implements Cloneable {
    /**
     * A template list holding one default NewsContentHW to mark the element type. It is created on
     * the first read and shared by all instances.
     */
    static ArrayList<NewsContentHW> cache_vNewsContentHW;

    public int iSubCmd = 0;
    public ArrayList<NewsContentHW> vNewsContentHW = null;

    public NewsContentRsp() {
    }

    public String className() {
        return "TIRI.NewsContentRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NewsContentRsp)) {
            return false;
        }
        NewsContentRsp t = (NewsContentRsp) o;
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.vNewsContentHW, t.vNewsContentHW);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The sub command is always written. The list is written only when it is non-null.
        _os.write(this.iSubCmd, 0);
        if (this.vNewsContentHW != null) {
            _os.write(this.vNewsContentHW, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The int read keeps the current value when tag 0 is missing. The list read replaces the
        // field outright.
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        if (cache_vNewsContentHW == null) {
            cache_vNewsContentHW = new ArrayList<NewsContentHW>();
            cache_vNewsContentHW.add(new NewsContentHW());
        }
        this.vNewsContentHW = (ArrayList<NewsContentHW>) _is.read(cache_vNewsContentHW, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.vNewsContentHW, "vNewsContentHW");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        // false on the last value means no separator follows it.
        _ds.displaySimple(this.vNewsContentHW, false);
    }
}
