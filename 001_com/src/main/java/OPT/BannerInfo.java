/*
 * Represents one banner as six JCE fields, tags 0 to 5, ending with a list of AppSimpleInfo
 * records. writeTo and readFrom walk the tags in the same order, and each list element is encoded
 * through AppSimpleInfo's own writeTo and readFrom. A static one-element list, built on the first
 * decode and shared by all instances, serves as the element-type template for tag 5.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * App store banner.
 */
public final class BannerInfo extends JceStruct implements Cloneable {
    /**
     * Holds one AppSimpleInfo because an empty ArrayList carries no element type at run time; the
     * decoded apps list is the one the stream returns.
     */
    static ArrayList<AppSimpleInfo> cache_apps;

    public int id = 0;
    public String title = "";
    public String description = "";
    public String imageUrl = "";
    public int jumpType = 0;
    public ArrayList<AppSimpleInfo> apps = null;

    public BannerInfo() {
    }

    /**
     * Stores the apps list by reference, so later changes the caller makes to it show up in this
     * banner and in what writeTo emits.
     */
    public BannerInfo(int id, String title, String description, String imageUrl, int jumpType, ArrayList<AppSimpleInfo> apps) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.jumpType = jumpType;
        this.apps = apps;
    }

    public String className() {
        return "OPT.BannerInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BannerInfo)) {
            return false;
        }
        BannerInfo t = (BannerInfo) o;
        return JceUtil.equals(this.id, t.id)
                && JceUtil.equals(this.title, t.title)
                && JceUtil.equals(this.description, t.description)
                && JceUtil.equals(this.imageUrl, t.imageUrl)
                && JceUtil.equals(this.jumpType, t.jumpType)
                && JceUtil.equals(this.apps, t.apps);
    }

    @Override
    public int hashCode() {
        // All banners share one hash from className; equals still compares all six fields,
        // including the apps lists.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // id and jumpType are ints and are always written; null strings and a null apps list are
        // omitted.
        _os.write(this.id, 0);
        if (this.title != null) {
            _os.write(this.title, 1);
        }
        if (this.description != null) {
            _os.write(this.description, 2);
        }
        if (this.imageUrl != null) {
            _os.write(this.imageUrl, 3);
        }
        _os.write(this.jumpType, 4);
        if (this.apps != null) {
            _os.write(this.apps, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.read(this.id, 0, false);
        this.title = _is.readString(1, false);
        this.description = _is.readString(2, false);
        this.imageUrl = _is.readString(3, false);
        // jumpType keeps its current value if tag 4 is missing, as id does for tag 0.
        this.jumpType = _is.read(this.jumpType, 4, false);
        if (cache_apps == null) {
            cache_apps = new ArrayList<AppSimpleInfo>();
            cache_apps.add(new AppSimpleInfo());
        }
        this.apps = (ArrayList<AppSimpleInfo>) _is.read(cache_apps, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.id, "id");
        _ds.display(this.title, "title");
        _ds.display(this.description, "description");
        _ds.display(this.imageUrl, "imageUrl");
        _ds.display(this.jumpType, "jumpType");
        _ds.display(this.apps, "apps");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.id, true);
        _ds.displaySimple(this.title, true);
        _ds.displaySimple(this.description, true);
        _ds.displaySimple(this.imageUrl, true);
        _ds.displaySimple(this.jumpType, true);
        _ds.displaySimple(this.apps, false);
    }
}
