/*
 * A topic record made of a group id and three strings. writeTo emits them under tags 1 to 4, and
 * readFrom reads the same tags, so those tag numbers are the contract between the two. There is no
 * list field, so no prototype cache is needed for decoding. display writes each value with its
 * field name, and displaySimple writes only the values.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WpTopicInfo extends JceStruct implements Cloneable {
    public int iGroupId = 0;
    /**
     * The strings start empty rather than null, so a fresh instance writes all four tags. Only a
     * null passed in later through the constructor or a setter makes writeTo skip that tag.
     */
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
        WpTopicInfo t = (WpTopicInfo) o;
        return ((com.qq.taf.jce.JceUtil.equals(this.iGroupId, t.iGroupId)) && (com.qq.taf.jce.JceUtil.equals(this.sTopicIntro, t.sTopicIntro)) && (com.qq.taf.jce.JceUtil.equals(this.sImgUrl, t.sImgUrl)) && (com.qq.taf.jce.JceUtil.equals(this.sGroupName, t.sGroupName)));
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
     * iGroupId is written on every call. Each string is written only when it is non-null, so
     * decoding such a stream leaves those tags absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iGroupId, 1 );
        if (null != this.sTopicIntro) {
            _os.write( this.sTopicIntro, 2);
        }
        if (null != this.sImgUrl) {
            _os.write( this.sImgUrl, 3);
        }
        if (null != this.sGroupName) {
            _os.write( this.sGroupName, 4);
        }
    }

    /**
     * Every tag is read as optional. When tag 1 is missing, iGroupId keeps the value passed in,
     * for example 0 on a newly built instance.
     */
    public void readFrom(JceInputStream _is) {
        this.iGroupId = _is.read(this.iGroupId, 1, false);
        this.sTopicIntro = _is.readString( 2, false);
        this.sImgUrl = _is.readString( 3, false);
        this.sGroupName = _is.readString( 4, false);
    }


    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iGroupId, "iGroupId");
        _ds.display(this.sTopicIntro, "sTopicIntro");
        _ds.display(this.sImgUrl, "sImgUrl");
        _ds.display(this.sGroupName, "sGroupName");
    }


    /**
     * The last value passes false, marking it as the final field in the compact output.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iGroupId, true);
        _ds.displaySimple(this.sTopicIntro, true);
        _ds.displaySimple(this.sImgUrl, true);
        _ds.displaySimple(this.sGroupName, false);
    }

}
