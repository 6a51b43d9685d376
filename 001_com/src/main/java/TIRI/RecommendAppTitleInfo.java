/*
 * Holds four string values and one boolean flag and converts them to and from the JCE tagged
 * binary format. writeTo emits the fields under tags 0 to 4 and readFrom reads them back under the
 * same tags, so the two methods must keep matching tag numbers. display and displaySimple render
 * the same fields as text, in the same order. Null strings are skipped on write, while the flag is
 * written every time.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/*
* struct RecommendAppTitleInfo
* {
*  0 optional string sIconUrl = "";
*  1 optional string sTitle = "";
*  2 optional string sIntroduction = "";
*  3 optional string sHistoryUrl = "";
*  4 optional bool bShowHistroy = true;
*/
public final class RecommendAppTitleInfo extends JceStruct implements Cloneable {

    public String sIconUrl;

    public String sTitle;

    public String sIntroduction;

    public String sHistoryUrl;

    /**
     * Set to true by the no-argument constructor, so a freshly built instance has the flag on
     * before any decode.
     */
    public boolean bShowHistroy;

    public final String className() {
        return "TIRI.RecommendAppTitleInfo";
    }

    public final String fullClassName() {
        return "TIRI.RecommendAppTitleInfo";
    }

    /**
     * Sets the defaults given in the header comment: empty strings and a true flag, so writeTo on
     * a new instance emits all five tags.
     */
    public RecommendAppTitleInfo() {
        sIconUrl = "";
        sTitle = "";
        sIntroduction = "";
        sHistoryUrl = "";
        bShowHistroy = true;
    }

    /**
     * Stores the given references as they are; passing null for any string makes writeTo leave out
     * that tag.
     */
    public RecommendAppTitleInfo(String sIconUrl, String sTitle, String sIntroduction, String sHistoryUrl, boolean bShowHistroy) {
        this.sIconUrl = sIconUrl;
        this.sTitle = sTitle;
        this.sIntroduction = sIntroduction;
        this.sHistoryUrl = sHistoryUrl;
        this.bShowHistroy = bShowHistroy;
    }

    public final String getSIconUrl() {
        return sIconUrl;
    }

    public final void setSIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
    }

    public final String getSTitle() {
        return sTitle;
    }

    public final void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public final String getSIntroduction() {
        return sIntroduction;
    }

    public final void setSIntroduction(String sIntroduction) {
        this.sIntroduction = sIntroduction;
    }

    public final String getSHistoryUrl() {
        return sHistoryUrl;
    }

    public final void setSHistoryUrl(String sHistoryUrl) {
        this.sHistoryUrl = sHistoryUrl;
    }

    public final boolean getBShowHistroy() {
        return bShowHistroy;
    }

    public final void setBShowHistroy(boolean bShowHistroy) {
        this.bShowHistroy = bShowHistroy;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        RecommendAppTitleInfo o = (RecommendAppTitleInfo) other;
        // Compares every field through JceUtil.equals, in schema order; two instances match only
        // when all five values match.
        return JceUtil.equals(sIconUrl, o.sIconUrl) && JceUtil.equals(sTitle, o.sTitle) && JceUtil.equals(sIntroduction, o.sIntroduction) && JceUtil.equals(sHistoryUrl, o.sHistoryUrl) && JceUtil.equals(bShowHistroy, o.bShowHistroy);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies field values only, so the clone shares String references with the
     * original, which has no effect because strings are immutable.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * Each string is written only when non-null, so a null field is absent from the stream rather
     * than encoded as empty text. The flag at tag 4 is written unconditionally.
     */
    public final void writeTo(JceOutputStream _os) {
        if (null != sIconUrl) {
            _os.write(sIconUrl, 0);
        }
        if (null != sTitle) {
            _os.write(sTitle, 1);
        }
        if (null != sIntroduction) {
            _os.write(sIntroduction, 2);
        }
        if (null != sHistoryUrl) {
            _os.write(sHistoryUrl, 3);
        }
        _os.write(bShowHistroy, 4);
    }

    /**
     * Every read is optional (false), so missing tags do not fail. The flag passes its current
     * value as the fallback: a fresh instance reading a stream with no tag 4 keeps true.
     */
    public final void readFrom(JceInputStream _is) {
        sIconUrl = _is.readString(0, false);
        sTitle = _is.readString(1, false);
        sIntroduction = _is.readString(2, false);
        sHistoryUrl = _is.readString(3, false);
        bShowHistroy = _is.read(bShowHistroy, 4, false);
    }

    /**
     * Labels each value with its field name at the given indent level, in the same order as
     * writeTo.
     */
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(sTitle, "sTitle");
        _ds.display(sIntroduction, "sIntroduction");
        _ds.display(sHistoryUrl, "sHistoryUrl");
        _ds.display(bShowHistroy, "bShowHistroy");
    }

    /**
     * Values only, without names; true asks for a separator after a value, and the final field
     * passes false so none trails the last value.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sIconUrl, true);
        _ds.displaySimple(sTitle, true);
        _ds.displaySimple(sIntroduction, true);
        _ds.displaySimple(sHistoryUrl, true);
        _ds.displaySimple(bShowHistroy, false);
    }
}
