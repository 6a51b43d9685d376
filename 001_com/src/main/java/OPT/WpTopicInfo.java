package OPT;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Holds one topic's fields as tags 1 to 4; it has no list field, so no decode template is needed.
 */
public final class WpTopicInfo extends h implements Cloneable {
    public int iGroupId = 0;
    public String sTopicIntro = "";
    public String sImgUrl = "";
    public String sGroupName = "";

    public String className() {
        return "OPT.WpTopicInfo";
    }

    public String fullClassName() {
        return "OPT.WpTopicInfo";
    }

    public WpTopicInfo() {
    }

    public WpTopicInfo(int iGroupId, String sTopicIntro, String sImgUrl, String sGroupName) {
        this.iGroupId = iGroupId;
        this.sTopicIntro = sTopicIntro;
        this.sImgUrl = sImgUrl;
        this.sGroupName = sGroupName;
    }

    public int getIGroupId() {
        return this.iGroupId;
    }

    public void setIGroupId(int iGroupId) {
        this.iGroupId = iGroupId;
    }

    public String getSTopicIntro() {
        return this.sTopicIntro;
    }

    public void setSTopicIntro(String sTopicIntro) {
        this.sTopicIntro = sTopicIntro;
    }

    public String getSImgUrl() {
        return this.sImgUrl;
    }

    public void setSImgUrl(String sImgUrl) {
        this.sImgUrl = sImgUrl;
    }

    public String getSGroupName() {
        return this.sGroupName;
    }

    public void setSGroupName(String sGroupName) {
        this.sGroupName = sGroupName;
    }


    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Any non-null object of another type throws ClassCastException here instead of returning
        // false.
        WpTopicInfo t = (WpTopicInfo) o;
        return ((com.qq.taf.a.i.a((int) this.iGroupId, (int) t.iGroupId)) && (com.qq.taf.a.i.a((Object) this.sTopicIntro, (Object) t.sTopicIntro)) && (com.qq.taf.a.i.a((Object) this.sImgUrl, (Object) t.sImgUrl)) && (com.qq.taf.a.i.a((Object) this.sGroupName, (Object) t.sGroupName)));
    }

    /**
     * Always returns 0 after printing a stack trace, so hash-based collections put every instance
     * in one bucket.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * Null strings are not written; only iGroupId is always written.
     */
    public void writeTo(g _os) {
        _os.a(this.iGroupId, 1 );
        if (null != this.sTopicIntro) {
            _os.a( this.sTopicIntro, 2);
        }
        if (null != this.sImgUrl) {
            _os.a( this.sImgUrl, 3);
        }
        if (null != this.sGroupName) {
            _os.a( this.sGroupName, 4);
        }
    }

    /**
     * Absent string tags take whatever e yields for a missing tag, not the "" field defaults.
     */
    public void readFrom(e _is) {
        this.iGroupId = _is.a(this.iGroupId, 1, false);
        this.sTopicIntro = _is.a( 2, false);
        this.sImgUrl = _is.a( 3, false);
        this.sGroupName = _is.a( 4, false);
    }


    public void display(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(this.iGroupId, "iGroupId");
        _ds.a(this.sTopicIntro, "sTopicIntro");
        _ds.a(this.sImgUrl, "sImgUrl");
        _ds.a(this.sGroupName, "sGroupName");
    }


    public void displaySimple(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(this.iGroupId, true);
        _ds.a(this.sTopicIntro, true);
        _ds.a(this.sImgUrl, true);
        _ds.a(this.sGroupName, false);
    }

}
