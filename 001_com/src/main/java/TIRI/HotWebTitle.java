/*
 * Carries one hot-news headline together with a follow-up prompt and its jump address, and
 * converts it to and from the Jce tagged binary format. writeTo puts each field under a fixed tag
 * from 0 to 3, and readFrom reads the same tags back, so the two methods must keep the same
 * numbering. display and displaySimple print the fields in that same order. Instances share no
 * state.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// 热点新闻牵引词
public final class HotWebTitle extends JceStruct implements Cloneable {

    // 热点的标题
    public String sTitle;

    // 下一个牵引词
    public String sNextTitle;

    // 牵引词所指向地址
    public String sNextJumpUrl;

    // 是否展示牵引词,true:展示，false:不展示
    public boolean bShowNext;

    public final String className() {
        return "TIRI.HotWebTitle";
    }

    public final String fullClassName() {
        return "TIRI.HotWebTitle";
    }

    /**
     * Strings start empty rather than null, so writeTo emits all four tags for a fresh object.
     * bShowNext starts as true, so the prompt is shown unless a caller or a decoded message sets
     * it otherwise.
     */
    public HotWebTitle() {
        this.sTitle = "";
        this.sNextTitle = "";
        this.sNextJumpUrl = "";
        this.bShowNext = true;
    }

    /**
     * Arguments are stored as given; a null string is accepted here and is later left out by
     * writeTo.
     */
    public HotWebTitle(String sTitle, String sNextTitle, String sNextJumpUrl, boolean bShowNext) {
        this.sTitle = sTitle;
        this.sNextTitle = sNextTitle;
        this.sNextJumpUrl = sNextJumpUrl;
        this.bShowNext = bShowNext;
    }

    public final String getSTitle() {
        return sTitle;
    }

    public final void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public final String getSNextTitle() {
        return sNextTitle;
    }

    public final void setSNextTitle(String sNextTitle) {
        this.sNextTitle = sNextTitle;
    }

    public final String getSNextJumpUrl() {
        return sNextJumpUrl;
    }

    public final void setSNextJumpUrl(String sNextJumpUrl) {
        this.sNextJumpUrl = sNextJumpUrl;
    }

    public final boolean getBShowNext() {
        return bShowNext;
    }

    public final void setBShowNext(boolean bShowNext) {
        this.bShowNext = bShowNext;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        HotWebTitle that = (HotWebTitle) other;
        return (JceUtil.equals(this.sTitle, that.sTitle)) && (JceUtil.equals(this.sNextTitle, that.sNextTitle)) && (JceUtil.equals(this.sNextJumpUrl, that.sNextJumpUrl)) && (JceUtil.equals(this.bShowNext, that.bShowNext));
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Object.clone makes a field-by-field copy. The catch only satisfies the checked exception,
     * since the class implements Cloneable.
     */
    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    /**
     * Null strings are skipped, so a reader sees that tag as absent, while the boolean is always
     * written under tag 3.
     */
    @Override
    public final void writeTo(JceOutputStream _os) {
        if (null != sTitle) {
            _os.write(sTitle, 0);
        }
        if (null != sNextTitle) {
            _os.write(sNextTitle, 1);
        }
        if (null != sNextJumpUrl) {
            _os.write(sNextJumpUrl, 2);
        }
        _os.write(bShowNext, 3);
    }

    /**
     * Every tag is read as optional. For bShowNext the current value is passed in as the fallback,
     * so an object built by the no-argument constructor keeps true when tag 3 is missing.
     */
    @Override
    public final void readFrom(JceInputStream _is) {
        sTitle = _is.readString(0, false);
        sNextTitle = _is.readString(1, false);
        sNextJumpUrl = _is.readString(2, false);
        bShowNext = _is.read(bShowNext, 3, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sTitle, "sTitle");
        _ds.display(sNextTitle, "sNextTitle");
        _ds.display(sNextJumpUrl, "sNextJumpUrl");
        _ds.display(bShowNext, "bShowNext");
    }

    /**
     * The second argument is true for every field except the last, so no separator follows
     * bShowNext.
     */
    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sTitle, true);
        _ds.displaySimple(sNextTitle, true);
        _ds.displaySimple(sNextJumpUrl, true);
        _ds.displaySimple(bShowNext, false);
    }

}
