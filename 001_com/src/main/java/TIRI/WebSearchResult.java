/*
 * Carries one web search hit as four strings under JCE tags 0 to 3, and is the element type
 * decoded into WebSearchRsp's result list. writeTo and readFrom pair each field with the same tag,
 * and the other methods follow that order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One web result.
 */
public final class WebSearchResult extends JceStruct implements Cloneable {
    /**
     * Fields default to empty strings, and only null ones are left out of writeTo, so an instance
     * built with sUrl null writes tags 0, 1 and 3.
     */
    public String sTitle = "";
    public String sContent = "";
    public String sUrl = "";
    public String sSite = "";

    public WebSearchResult() {
    }

    public WebSearchResult(String sTitle, String sContent, String sUrl, String sSite) {
        this.sTitle = sTitle;
        this.sContent = sContent;
        this.sUrl = sUrl;
        this.sSite = sSite;
    }

    public String className() {
        return "TIRI.WebSearchResult";
    }

    /**
     * All four strings must match through JceUtil.equals, and anything that is not a
     * WebSearchResult, null included, is unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WebSearchResult)) {
            return false;
        }
        WebSearchResult t = (WebSearchResult) o;
        return JceUtil.equals(this.sTitle, t.sTitle)
                && JceUtil.equals(this.sContent, t.sContent)
                && JceUtil.equals(this.sUrl, t.sUrl)
                && JceUtil.equals(this.sSite, t.sSite);
    }

    /**
     * Two results with different titles still share this hash, since only the class name feeds it.
     */
    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sTitle != null) {
            _os.write(this.sTitle, 0);
        }
        if (this.sContent != null) {
            _os.write(this.sContent, 1);
        }
        if (this.sUrl != null) {
            _os.write(this.sUrl, 2);
        }
        if (this.sSite != null) {
            _os.write(this.sSite, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sTitle = _is.readString(0, false);
        this.sContent = _is.readString(1, false);
        this.sUrl = _is.readString(2, false);
        this.sSite = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.sContent, "sContent");
        _ds.display(this.sUrl, "sUrl");
        _ds.display(this.sSite, "sSite");
    }

    /**
     * sSite, the last field, is the only one displayed with false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sTitle, true);
        _ds.displaySimple(this.sContent, true);
        _ds.displaySimple(this.sUrl, true);
        _ds.displaySimple(this.sSite, false);
    }
}
