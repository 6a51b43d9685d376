/*
 * A wallpaper group record that the JCE library serializes by numeric tag. writeTo emits the six
 * fields under tags 1 to 6, and readFrom reads them back from the same tags, so the two methods
 * must keep an identical tag-to-field mapping. For the wallpaper list, readFrom hands the library
 * the static cache_vWallPaper prototype rather than a live list. display and displaySimple render
 * the six fields in tag order into a StringBuilder.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WpGroupInfo extends JceStruct implements Cloneable
{
    /**
     * This is the prototype list passed to the reader at tag 4. It is filled once in the static
     * block with one empty WallPaperInfo so the element type is known. readFrom keeps the list
     * returned by the read call, not this one.
     */
    static ArrayList<WallPaperInfo> cache_vWallPaper;

    public int iGroupId = 0;
    public String sPicUrl = "";
    public String sGroupName = "";
    /**
     * Unlike the string fields this starts as null, so a group built with the no-arg constructor
     * skips tag 4 in writeTo until a list is set.
     */
    public ArrayList<WallPaperInfo> vWallPaper = null;
    public boolean bVisiable = true;
    public int iTotal = 0;

    public String className() {
        return "OPT.WpGroupInfo";
    }

    public String fullClassName() {
        return "OPT.WpGroupInfo";
    }

    public WpGroupInfo() {
    }

    /**
     * Arguments are stored as given, including null strings or a null list, which writeTo then
     * leaves out of the stream.
     */
    public WpGroupInfo(int iGroupId, String sPicUrl, String sGroupName, ArrayList<WallPaperInfo> vWallPaper, boolean bVisiable, int iTotal) {
        this.iGroupId = iGroupId;
        this.sPicUrl = sPicUrl;
        this.sGroupName = sGroupName;
        this.vWallPaper = vWallPaper;
        this.bVisiable = bVisiable;
        this.iTotal = iTotal;
    }

    public int getIGroupId() {
        return this.iGroupId;
    }

    public void setIGroupId(int iGroupId) {
        this.iGroupId = iGroupId;
    }

    public String getSPicUrl() {
        return this.sPicUrl;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public String getSGroupName() {
        return this.sGroupName;
    }

    public void setSGroupName(String sGroupName) {
        this.sGroupName = sGroupName;
    }

    public ArrayList<WallPaperInfo> getVWallPaper() {
        return this.vWallPaper;
    }

    public void setVWallPaper(ArrayList<WallPaperInfo> vWallPaper) {
        this.vWallPaper = vWallPaper;
    }

    public boolean getBVisiable() {
        return this.bVisiable;
    }

    public void setBVisiable(boolean bVisiable) {
        this.bVisiable = bVisiable;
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
        WpGroupInfo t = (WpGroupInfo) o;
        return ((com.qq.taf.jce.JceUtil.equals(this.iGroupId, t.iGroupId)) && (com.qq.taf.jce.JceUtil.equals(this.sPicUrl, t.sPicUrl)) && (com.qq.taf.jce.JceUtil.equals(this.sGroupName, t.sGroupName)) && (com.qq.taf.jce.JceUtil.equals(this.vWallPaper, t.vWallPaper)) && (com.qq.taf.jce.JceUtil.equals(this.bVisiable, t.bVisiable)) && (com.qq.taf.jce.JceUtil.equals(this.iTotal, t.iTotal)));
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
     * Null strings and a null list are omitted rather than written empty. The int and boolean
     * fields at tags 1, 5 and 6 are written on every call.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iGroupId, 1 );
        if (null != this.sPicUrl) {
            _os.write( this.sPicUrl, 2);
        }
        if (null != this.sGroupName) {
            _os.write( this.sGroupName, 3);
        }
        if (null != this.vWallPaper) {
            _os.write( this.vWallPaper, 4);
        }
        _os.write(this.bVisiable, 5 );
        _os.write(this.iTotal, 6 );
    }

    static {
        cache_vWallPaper = new ArrayList<WallPaperInfo>();
        WallPaperInfo wallPaperInfo = new WallPaperInfo();
        cache_vWallPaper.add(wallPaperInfo);
    }

    /**
     * Every read passes false, so each tag is optional. For the primitive fields the current value
     * is passed in and is returned when the tag is absent: a missing tag 5 leaves bVisiable true
     * on a fresh instance, and a missing tag 1 leaves iGroupId at 0.
     */
    public void readFrom(JceInputStream _is) {
        this.iGroupId = _is.read(this.iGroupId, 1, false);
        this.sPicUrl = _is.readString( 2, false);
        this.sGroupName = _is.readString( 3, false);
        this.vWallPaper = (ArrayList<WallPaperInfo>) _is.read(cache_vWallPaper, 4, false);
        this.bVisiable = _is.read(this.bVisiable, 5, false);
        this.iTotal = _is.read(this.iTotal, 6, false);
    }


    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iGroupId, "iGroupId");
        _ds.display(this.sPicUrl, "sPicUrl");
        _ds.display(this.sGroupName, "sGroupName");
        _ds.display(this.vWallPaper, "vWallPaper");
        _ds.display(this.bVisiable, "bVisiable");
        _ds.display(this.iTotal, "iTotal");
    }


    /**
     * This writes the same values as display but without field names. Only the final value passes
     * false, marking it as the last field.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iGroupId, true);
        _ds.displaySimple(this.sPicUrl, true);
        _ds.displaySimple(this.sGroupName, true);
        _ds.displaySimple(this.vWallPaper, true);
        _ds.displaySimple(this.bVisiable, true);
        _ds.displaySimple(this.iTotal, false);
    }

}
