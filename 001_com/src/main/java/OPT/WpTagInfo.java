package OPT;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Holds one tag's fields as tags 1 to 5; unlike WpGroupInfo it has no visibility flag, so iTotal
 * sits at tag 5, not 6.
 */
public final class WpTagInfo extends h implements Cloneable
{
    public int iTagId = 0;
    public String sPicUrl = "";
    public String sTagName = "";
    public ArrayList<WallPaperInfo> vWallPaper = null;
    public int iTotal = 0;

    public String className() {
        return "OPT.WpTagInfo";
    }

    public String fullClassName() {
        return "OPT.WpTagInfo";
    }

    public WpTagInfo() {
    }

    public WpTagInfo(int iTagId, String sPicUrl, String sTagName, ArrayList<WallPaperInfo> vWallPaper, int iTotal) {
        this.iTagId = iTagId;
        this.sPicUrl = sPicUrl;
        this.sTagName = sTagName;
        this.vWallPaper = vWallPaper;
        this.iTotal = iTotal;
    }

    public int getITagId() {
        return this.iTagId;
    }

    public void setITagId(int iTagId) {
        this.iTagId = iTagId;
    }

    public String getSPicUrl() {
        return this.sPicUrl;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public String getSTagName() {
        return this.sTagName;
    }

    public void setSTagName(String sTagName) {
        this.sTagName = sTagName;
    }

    public ArrayList<WallPaperInfo> getVWallPaper() {
        return this.vWallPaper;
    }

    public void setVWallPaper(ArrayList<WallPaperInfo> vWallPaper) {
        this.vWallPaper = vWallPaper;
    }

    public int getITotal() {
        return this.iTotal;
    }

    public void setITotal(int iTotal) {
        this.iTotal = iTotal;
    }


    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Any non-null object of another type throws ClassCastException here instead of returning
        // false.
        WpTagInfo t = (WpTagInfo) o;
        return ((com.qq.taf.a.i.a((int) this.iTagId, (int) t.iTagId)) && (com.qq.taf.a.i.a((Object) this.sPicUrl, (Object) t.sPicUrl)) && (com.qq.taf.a.i.a((Object) this.sTagName, (Object) t.sTagName)) && (com.qq.taf.a.i.a(this.vWallPaper, t.vWallPaper)) && (com.qq.taf.a.i.a(this.iTotal, t.iTotal)));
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

    /**
     * Shallow copy: the clone shares the same vWallPaper list as the original.
     */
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
     * Null strings and a null list are not written, so a reader treats those tags as absent.
     */
    public void writeTo(g _os) {
        _os.a(this.iTagId, 1 );
        if (null != this.sPicUrl) {
            _os.a( this.sPicUrl, 2);
        }
        if (null != this.sTagName) {
            _os.a( this.sTagName, 3);
        }
        if (null != this.vWallPaper) {
            _os.a( this.vWallPaper, 4);
        }
        _os.a(this.iTotal, 5 );
    }

    static ArrayList<WallPaperInfo> cache_vWallPaper;

    /**
     * Every tag is optional; absent int tags keep the current field values passed in as defaults.
     */
    public void readFrom(e _is) {
        this.iTagId = _is.a(this.iTagId, 1, false);
        this.sPicUrl = _is.a( 2, false);
        this.sTagName = _is.a( 3, false);
        // The list template is built on first read rather than in a static block; the check and
        // set are not synchronized, so parallel first reads may each build one.
        if (cache_vWallPaper == null) {
            cache_vWallPaper = new ArrayList<WallPaperInfo>();
            WallPaperInfo wallPaperInfo = new WallPaperInfo();
            cache_vWallPaper.add(wallPaperInfo);
        }
        this.vWallPaper = (ArrayList<WallPaperInfo>) _is.a_5(cache_vWallPaper, 4, false);
        this.iTotal = _is.a(this.iTotal, 5, false);
    }


    public void display(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(this.iTagId, "iTagId");
        _ds.a(this.sPicUrl, "sPicUrl");
        _ds.a(this.sTagName, "sTagName");
        _ds.a(this.vWallPaper, "vWallPaper");
        _ds.a(this.iTotal, "iTotal");
    }


    public void displaySimple(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(this.iTagId, true);
        _ds.a(this.sPicUrl, true);
        _ds.a(this.sTagName, true);
        _ds.a(this.vWallPaper, true);
        _ds.a(this.iTotal, false);
    }

}
