/*
 * Wraps a list of WebSearchResult entries with a tag string and a further URL, encoded under JCE
 * tags 0, 1 and 2. readFrom decodes the list using a shared one-element template list, and writeTo
 * skips any field that is null.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Web results.
 */
public final class WebSearchRsp extends JceStruct implements Cloneable {
    /**
     * Built lazily on the first readFrom and then shared by every WebSearchRsp; its single empty
     * WebSearchResult only shows the reader which element type tag 1 holds.
     */
    static ArrayList<WebSearchResult> cache_vResult;

    public String sTag = "";
    /**
     * Starts null, unlike the string fields, so a fresh instance writes only tags 0 and 2 until a
     * list is assigned.
     */
    public ArrayList<WebSearchResult> vResult = null;
    public String sMoreUrl = "";

    public WebSearchRsp() {
    }

    public String className() {
        return "TIRI.WebSearchRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WebSearchRsp)) {
            return false;
        }
        WebSearchRsp t = (WebSearchRsp) o;
        return JceUtil.equals(this.sTag, t.sTag)
                && JceUtil.equals(this.vResult, t.vResult)
                && JceUtil.equals(this.sMoreUrl, t.sMoreUrl);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sTag != null) {
            _os.write(this.sTag, 0);
        }
        if (this.vResult != null) {
            _os.write(this.vResult, 1);
        }
        if (this.sMoreUrl != null) {
            _os.write(this.sMoreUrl, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sTag = _is.readString(0, false);
        // Later calls find the template already present and reuse it rather than building another.
        if (cache_vResult == null) {
            cache_vResult = new ArrayList<WebSearchResult>();
            cache_vResult.add(new WebSearchResult());
        }
        this.vResult = (ArrayList<WebSearchResult>) _is.read(cache_vResult, 1, false);
        this.sMoreUrl = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTag, "sTag");
        _ds.display(this.vResult, "vResult");
        _ds.display(this.sMoreUrl, "sMoreUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sTag, true);
        _ds.displaySimple(this.vResult, true);
        _ds.displaySimple(this.sMoreUrl, false);
    }
}
