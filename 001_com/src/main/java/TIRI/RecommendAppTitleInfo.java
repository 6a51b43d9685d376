package TIRI;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/*
* struct RecommendAppTitleInfo
* {
*  0 optional string sIconUrl = "";
*  1 optional string sTitle = "";
*  2 optional string sIntroduction = "";
*  3 optional string sHistoryUrl = "";
*  4 optional bool bShowHistroy = true;
*/
public final class RecommendAppTitleInfo extends h implements Cloneable {

    /**
     * Five optional fields with tags 0 to 4, in the order of the struct comment above. Tags in
     * writeTo and readFrom must stay in step with it.
     */
    public String sIconUrl;

    public String sTitle;

    public String sIntroduction;

    public String sHistoryUrl;

    public boolean bShowHistroy;

    public final String className() {
        return "TIRI.RecommendAppTitleInfo";
    }

    public final String fullClassName() {
        return "TIRI.RecommendAppTitleInfo";
    }

    /**
     * bShowHistroy defaults to true, not false. An object that has not been read keeps true, and a
     * read with no value at tag 4 passes true as the current value.
     */
    public RecommendAppTitleInfo() {
        sIconUrl = "";
        sTitle = "";
        sIntroduction = "";
        sHistoryUrl = "";
        bShowHistroy = true;
    }

    /**
     * Arguments are stored as given, nulls included. A null string is then left out by writeTo
     * rather than written as "".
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
        return i.a(sIconUrl, o.sIconUrl) && i.a(sTitle, o.sTitle) && i.a(sIntroduction, o.sIntroduction) && i.a(sHistoryUrl, o.sHistoryUrl) && i.a(bShowHistroy, o.bShowHistroy);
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
     * super.clone() copies field references only, so the clone shares its strings with the
     * original. If it throws, the assert fires only when assertions are on; otherwise null is
     * returned.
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
     * Null strings are skipped, so their tags are absent. The boolean at tag 4 is always passed.
     */
    public final void writeTo(g _os) {
        if (null != sIconUrl) {
            _os.a(sIconUrl, 0);
        }
        if (null != sTitle) {
            _os.a(sTitle, 1);
        }
        if (null != sIntroduction) {
            _os.a(sIntroduction, 2);
        }
        if (null != sHistoryUrl) {
            _os.a(sHistoryUrl, 3);
        }
        _os.a(bShowHistroy, 4);
    }

    /**
     * Every field passes false, matching "optional" in the struct comment.
     */
    public final void readFrom(e _is) {
        sIconUrl = _is.a(0, false);
        sTitle = _is.a(1, false);
        sIntroduction = _is.a(2, false);
        sHistoryUrl = _is.a(3, false);
        bShowHistroy = _is.a(bShowHistroy, 4, false);
    }

    public final void display(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(sIconUrl, "sIconUrl");
        _ds.a(sTitle, "sTitle");
        _ds.a(sIntroduction, "sIntroduction");
        _ds.a(sHistoryUrl, "sHistoryUrl");
        _ds.a(bShowHistroy, "bShowHistroy");
    }

    /**
     * Each field passes true except the last, which passes false.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(sIconUrl, true);
        _ds.a(sTitle, true);
        _ds.a(sIntroduction, true);
        _ds.a(sHistoryUrl, true);
        _ds.a(bShowHistroy, false);
    }
}
