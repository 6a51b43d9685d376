/*
 * A wallpaper tag record serialized through the JCE library by numeric tag. writeTo and readFrom
 * both use tags 1 to 5 in the order id, picture URL, name, wallpaper list, total, so a change to
 * one side needs the same change on the other. Unlike the group record, the list prototype is
 * built lazily inside readFrom on its first call. display and displaySimple print the five fields
 * in tag order.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WpTagInfo extends JceStruct implements Cloneable
{
    public int iTagId = 0;
    public String sPicUrl = "";
    public String sTagName = "";
    /**
     * This starts as null, so writeTo omits tag 4 until a list is supplied through the constructor
     * or the setter.
     */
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

    /**
     * Values are kept exactly as passed; any null string or list is then skipped by writeTo.
     */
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
        WpTagInfo t = (WpTagInfo) o;
        return ((com.qq.taf.jce.JceUtil.equals(this.iTagId, t.iTagId)) && (com.qq.taf.jce.JceUtil.equals(this.sPicUrl, t.sPicUrl)) && (com.qq.taf.jce.JceUtil.equals(this.sTagName, t.sTagName)) && (com.qq.taf.jce.JceUtil.equals(this.vWallPaper, t.vWallPaper)) && (com.qq.taf.jce.JceUtil.equals(this.iTotal, t.iTotal)));
    }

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
     * Only the string and list fields are null-checked. iTagId and iTotal at tags 1 and 5 are
     * written on every call.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iTagId, 1 );
        if (null != this.sPicUrl) {
            _os.write( this.sPicUrl, 2);
        }
        if (null != this.sTagName) {
            _os.write( this.sTagName, 3);
        }
        if (null != this.vWallPaper) {
            _os.write( this.vWallPaper, 4);
        }
        _os.write(this.iTotal, 5 );
    }

    /**
     * This is the template list for decoding tag 4, and it stays null until the first readFrom
     * call.
     */
    static ArrayList<WallPaperInfo> cache_vWallPaper;

    /**
     * Each read passes false, making every tag optional. A missing tag 1 or 5 returns the value
     * passed in, so for example 0 on a new instance.
     */
    public void readFrom(JceInputStream _is) {
        this.iTagId = _is.read(this.iTagId, 1, false);
        this.sPicUrl = _is.readString( 2, false);
        this.sTagName = _is.readString( 3, false);
        // On the first decode this builds a one-element list holding an empty WallPaperInfo so the
        // reader knows the element type; later calls reuse it.
        if (cache_vWallPaper == null) {
            cache_vWallPaper = new ArrayList<WallPaperInfo>();
            WallPaperInfo wallPaperInfo = new WallPaperInfo();
            cache_vWallPaper.add(wallPaperInfo);
        }
        this.vWallPaper = (ArrayList<WallPaperInfo>) _is.read(cache_vWallPaper, 4, false);
        this.iTotal = _is.read(this.iTotal, 5, false);
    }


    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTagId, "iTagId");
        _ds.display(this.sPicUrl, "sPicUrl");
        _ds.display(this.sTagName, "sTagName");
        _ds.display(this.vWallPaper, "vWallPaper");
        _ds.display(this.iTotal, "iTotal");
    }


    /**
     * This writes the values in the same order as display without names. Only the last value
     * passes false, marking it as the final field.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iTagId, true);
        _ds.displaySimple(this.sPicUrl, true);
        _ds.displaySimple(this.sTagName, true);
        _ds.displaySimple(this.vWallPaper, true);
        _ds.displaySimple(this.iTotal, false);
    }

}
